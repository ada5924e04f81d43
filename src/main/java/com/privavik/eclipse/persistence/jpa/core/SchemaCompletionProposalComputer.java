/*
 * Java content assist that proposes database table and column names inside JPA annotation
 * attributes, for projects with the Dali persistence nature. It finds the annotation member at the
 * caret by running JDT code completion at earlier offsets. It then takes table names from the
 * project's schema, or the column names of the table that the annotated type or attribute maps to.
 * Database data is read only over an already open connection. Otherwise a connect is queued on the
 * display thread and no proposals are returned, so a later invocation can succeed. Proposals are
 * filtered by the identifier prefix typed before the caret.
 */
package com.privavik.eclipse.persistence.jpa.core;

import com.privavik.eclipse.core.ui.util.PlatformSWTUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dali.db.Connection;
import org.eclipse.dali.db.Schema;
import org.eclipse.dali.db.Table;
import org.eclipse.dali.internal.utility.CollectionTools;
import org.eclipse.dali.orm.AttributeMapping;
import org.eclipse.dali.orm.Column;
import org.eclipse.dali.orm.ColumnHolder;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.dali.orm.PersistenceSourceRefElement;
import org.eclipse.dali.orm.PersistentAttribute;
import org.eclipse.dali.orm.adapters.IColumnModelAdapter;
import org.eclipse.dali.orm.impl.PersistentTypeImpl;
import org.eclipse.dali.ui.PersistenceUiPlugin;
import org.eclipse.jdt.core.CompletionRequestor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.text.java.ContentAssistInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposalComputer;
import org.eclipse.jdt.ui.text.java.JavaContentAssistInvocationContext;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.ui.part.FileEditorInput;

public class SchemaCompletionProposalComputer implements IJavaCompletionProposalComputer {

	/**
	 * Reassigned on every computeCompletionProposals call and read afterwards by getTables,
	 * getColumns and connectInBackground, so those helpers depend on that call running first.
	 */
	private PersistenceProject persistenceProject;
	
	private IProject project;
	
	public SchemaCompletionProposalComputer() {
	}

	public List computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		List proposals = Collections.EMPTY_LIST;
		JavaContentAssistInvocationContext javaContext = (JavaContentAssistInvocationContext) context;
		project = javaContext.getProject().getProject();
		persistenceProject = getPersistenceProject();
		// Don't interfere if we don't have a Dali project
		if (persistenceProject == null) {
			return proposals;
		}
		// The original caret offset is kept for the object lookup and the proposal positions,
		// while offset walks backwards.
		final int contextOffset = context.getInvocationOffset();
		SchemaCompletionRequestor requestor = new SchemaCompletionRequestor();
		ICompilationUnit compilationUnit = javaContext.getCompilationUnit();
		int offset = contextOffset;
		try {
			// Steps back one character at a time and runs JDT completion at each earlier offset
			// until the requestor has recorded a member name. With the caret at 120, the attempts
			// go 119, 118, and so on. Passing below 0 without a name yields no proposals. The one
			// requestor is reused, so the values it records carry over between attempts.
			do {
				offset--;
				if (offset < 0)
					return proposals;
				compilationUnit.codeComplete(offset, requestor);
			} while (requestor.name == null);
			
			// Table proposals are tested first, so for @Column the table member yields tables
			// while the name member falls through to columns.
			if (tableProposalsRequired(requestor)) {
				List tables = getTables();
				return getProposals(tables, contextOffset, javaContext, true);
			} else if (columnProposalsRequired(requestor)) {
				FileEditorInput input = new FileEditorInput(
						(IFile) javaContext.getCompilationUnit()
								.getResource());

				// Finds the Dali persistence object at the caret in the persistence file for this
				// editor's input.
				PersistenceSourceRefElement persistenceObject = PersistenceUiPlugin.getPlugin()
						.getPersistenceManager().persistenceFileForInput(input)
						.persistenceObjectAt(contextOffset);

				Table table = null;
				if (persistenceObject instanceof PersistentAttribute) {
					PersistentAttribute attribute = (PersistentAttribute) persistenceObject;
					AttributeMapping mapping = attribute.getAttributeMapping();
					if (mapping instanceof ColumnHolder) {
						Column column = ((ColumnHolder)mapping).getColumn();
						// For a mapping that holds a column, the table is looked up by the
						// column's table name through the owner returned by the column's model
						// adapter.
						table = ((IColumnModelAdapter)column.getModelAdapter()).getOwner().getTableNamed(column.getTableName());		
					}
				} else if (persistenceObject instanceof PersistentTypeImpl) {
					PersistentTypeImpl entity = (PersistentTypeImpl) persistenceObject;
					// For a type, the entity's resolved database table supplies the columns.
					table = entity.getTypeMapping().getResolvedDBTable();
				}

				if (table != null) {
					List columns = getColumns(table);
					return getProposals(columns, contextOffset, javaContext, false);
				}
				return proposals;
			} else
				return proposals;
		} catch (JavaModelException e) {
			// Any JDT model failure during completion or lookup ends with no proposals.
			return Collections.EMPTY_LIST;
		}
	}

	private boolean columnProposalsRequired(SchemaCompletionRequestor requestor) {
		// Column names are wanted for name in @Column or @DiscriminatorColumn, and for
		// referencedColumnName in @PrimaryKeyJoinColumn. The signatures use the JDT L...; form.
		return (("name".equals(requestor.name) && //$NON-NLS-1$
				("Ljavax.persistence.Column;".equals(requestor.dSig) || //$NON-NLS-1$ 
				 "Ljavax.persistence.DiscriminatorColumn;".equals(requestor.dSig))) //$NON-NLS-1$
				||
					("referencedColumnName".equals(requestor.name) && //$NON-NLS-1$
							"Ljavax.persistence.PrimaryKeyJoinColumn;".equals(requestor.dSig))); //$NON-NLS-1$
	}

	private boolean tableProposalsRequired(SchemaCompletionRequestor requestor) {
		// Table names are wanted for name in @Table, @JoinTable, @SecondaryTable or
		// @TableGenerator, and for table in @Column or @JoinColumn.
		return (("name".equals(requestor.name) && //$NON-NLS-1$
				("Ljavax.persistence.Table;".equals(requestor.dSig) || //$NON-NLS-1$
				 "Ljavax.persistence.JoinTable;".equals(requestor.dSig) || //$NON-NLS-1$
				 "Ljavax.persistence.SecondaryTable;".equals(requestor.dSig) || //$NON-NLS-1$
				 "Ljavax.persistence.TableGenerator;".equals(requestor.dSig))) //$NON-NLS-1$
				 ||
				("table".equals(requestor.name) && //$NON-NLS-1$
				("Ljavax.persistence.Column;".equals(requestor.dSig) || //$NON-NLS-1$ 
						"Ljavax.persistence.JoinColumn;".equals(requestor.dSig)))); //$NON-NLS-1$

	}

	private List getProposals(List items, int contextOffset,
			JavaContentAssistInvocationContext javaContext, boolean forTables) {
		String lowerCaseIdentifierPrefix = null;
		int identifierPrefixLength = 0;
		// When the prefix can't be computed, the length stays 0, so nothing is filtered and
		// proposals are inserted at the caret.
		try {
			lowerCaseIdentifierPrefix = javaContext.computeIdentifierPrefix()
					.toString().toLowerCase();
			identifierPrefixLength = lowerCaseIdentifierPrefix.length();
		} catch (BadLocationException e) {
			// suppress
		}
		List proposals = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			String item = (String) i.next();
			// The prefix match ignores case: the prefix ord keeps ORDERS and ORDER_ITEM but drops
			// CUSTOMER.
			if (identifierPrefixLength > 0
					&& !item.toLowerCase().startsWith(lowerCaseIdentifierPrefix))
				continue;
			// The proposal replaces the typed prefix and leaves the cursor after the name. With
			// the caret at 120 and the prefix ord, it replaces offsets 117 to 120 with ORDERS and
			// puts the cursor 6 characters past 117.
			CompletionProposal proposal = new CompletionProposal(item,
					contextOffset - identifierPrefixLength,
					identifierPrefixLength, item.length(), JPACore.getDefault()
							.getImage(
									forTables ? "icons/table.gif"
											: "icons/column.gif"), item, null,
					null);

			proposals.add(proposal);
		}
		return proposals;
	}

	public List computeContextInformation(
			ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return Collections.EMPTY_LIST;
	}

	public String getErrorMessage() {
		return null;
	}

	public void sessionEnded() {
	}

	public void sessionStarted() {
	}
	
	private List getTables() {
		List tables = new ArrayList();
		final Connection connection = persistenceProject
				.getConnection();
		// An unopened connection returns an empty list at once, while the connect runs later.
		if (!this.connectInBackground(connection)) {
			return tables;
		}

		// The schema comes from the persistence project's schema name. A schema that isn't found
		// gives no tables.
		Schema schema = connection.getDatabase().schemaNamed(persistenceProject.getSchemaName());
		if (schema == null)
			return tables;
		// Table names are sorted before being copied into the list.
		Iterator tableNamesIterator = CollectionTools
				.sort(schema.tableNames());
		while (tableNamesIterator.hasNext()) {
			tables.add(tableNamesIterator.next());
		}
		return tables;
	}
	
	private List getColumns(Table table) {
		List columns = new ArrayList();
		Connection connection = persistenceProject
				.getConnection();
		if (!this.connectInBackground(connection)) {
			return columns;
		}

		if (table != null) {
			// Column names are collected into a list and sorted.
			Iterator iter = CollectionTools.sort(CollectionTools
				.list(table.columnNames())).iterator();
			while (iter.hasNext()) {
				columns.add(iter.next());
			}
		}
		return columns;
	}
	
	private PersistenceProject getPersistenceProject() {
		try {
			return (PersistenceProject) project.getNature("org.eclipse.dali.core.persistenceNature");
		} catch (CoreException e) {
			return null;
		}		
	}
	
	private boolean connectInBackground(final Connection connection) {
		// The false flag checks the connection state only. The queued runnable repeats the call
		// with true and swallows any exception, and this call reports false either way.
		if (!connection.isConnected(project, false)) {
			PlatformSWTUtil.postOnDisplayQueue(new Runnable() {

				public void run() {
					try {
						connection.isConnected(project, true);
					} catch (Exception e) {
						//do nothing
					}
				}

			});
			return false;
		}
		return true;
	}

	/**
	 * Records the name and declaration signature of completion proposals. Each accept overwrites a
	 * field only when the proposal supplies a non-null value, so after a codeComplete call the
	 * fields hold the last non-null values seen. A stale dSig can survive from an earlier offset.
	 */
	class SchemaCompletionRequestor extends CompletionRequestor {
		public String name;
		public String dSig;
		
		public void accept(org.eclipse.jdt.core.CompletionProposal proposal) {
			char[] nameArray = proposal.getName();
			if (nameArray != null)
				this.name = new String(nameArray);
			char[] declSig = proposal.getDeclarationSignature();
			if (declSig != null)
				this.dSig = new String(declSig);
		}
	}
}
