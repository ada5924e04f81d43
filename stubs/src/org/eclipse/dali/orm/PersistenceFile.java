/* Stand-in for Dali's persistence model of a Java file, read from the annotations of its source. */
package org.eclipse.dali.orm;

import java.util.*;

import org.eclipse.dali.orm.impl.PersistentTypeImpl;
import org.eclipse.jdt.core.*;
import org.eclipse.jdt.core.dom.*;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.part.FileEditorInput;

public class PersistenceFile {

	private final FileEditorInput input;

	public PersistenceFile(FileEditorInput input) {
		this.input = input;
	}

	/** The attribute or entity at that offset of the editor's source, or null. */
	public PersistenceSourceRefElement persistenceObjectAt(int offset) {
		ICompilationUnit unit = JavaUI.getWorkingCopyManager().getWorkingCopy(input);
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(unit != null ? unit : JavaCore.createCompilationUnitFrom(input.getFile()));
		BodyDeclaration attribute = null;
		for (ASTNode node = NodeFinder.perform(parser.createAST(null), offset, 0); node != null; node = node.getParent()) {
			if (node instanceof FieldDeclaration || node instanceof MethodDeclaration)
				attribute = (BodyDeclaration) node;
			if (node instanceof AbstractTypeDeclaration) {
				AbstractTypeDeclaration type = (AbstractTypeDeclaration) node;
				if (annotation(type.modifiers(), "Entity") == null)
					return null;
				String table = value(annotation(type.modifiers(), "Table"), "name");
				TypeMapping mapping = new TypeMapping(input.getFile().getProject(),
						table != null ? table : type.getName().getIdentifier());
				if (attribute == null)
					return new PersistentTypeImpl(mapping);
				return new PersistentAttribute(new Column(mapping, value(annotation(attribute.modifiers(), "Column"), "table")));
			}
		}
		return null;
	}

	/** The annotation of that simple name among the modifiers, or null. */
	public static Annotation annotation(List modifiers, String name) {
		for (Iterator i = modifiers.iterator(); i.hasNext();) {
			Object modifier = i.next();
			if (modifier instanceof Annotation) {
				String typeName = ((Annotation) modifier).getTypeName().getFullyQualifiedName();
				if (typeName.equals(name) || typeName.endsWith("." + name))
					return (Annotation) modifier;
			}
		}
		return null;
	}

	private static String value(Annotation annotation, String member) {
		if (annotation instanceof NormalAnnotation)
			for (Iterator i = ((NormalAnnotation) annotation).values().iterator(); i.hasNext();) {
				MemberValuePair pair = (MemberValuePair) i.next();
				if (pair.getName().getIdentifier().equals(member) && pair.getValue() instanceof StringLiteral)
					return ((StringLiteral) pair.getValue()).getLiteralValue();
			}
		return null;
	}
}
