/*
 * Collects a persistence unit name and a database connection profile for the JPA support wizard.
 * It asks for neither when the project already has a persistence.xml. In that case the page only
 * shows a notice, reports itself complete, and generatePU returns false. Otherwise the name field
 * and the driver/schema helper report changes through the shared adapter, which triggers validate.
 * On finish, the wizard reads the name, profile, schema, provider class and property list from
 * this page. The static jpaProperties table turns keys of the form provider-dot-setting into each
 * provider's real property name.
 */
package com.privavik.eclipse.persistence.jpa.wizard;

import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.LayoutUtil;
import com.privavik.eclipse.core.portability.wizard.StatusInfo;
import com.privavik.eclipse.core.portability.wizard.StringDialogField;
import com.privavik.eclipse.core.ui.wizard.NewCoreWizardPage;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.hibernate.util.PersistenceFile;
import com.privavik.eclipse.persistence.jpa.core.Messages;
import com.privavik.eclipse.sqlexplorer.utils.IConnectionProfile;
import com.privavik.eclipse.sqlexplorer.wizards.DatabaseDriverWizard;
import com.privavik.eclipse.sqlexplorer.wizards.DriverSchemaDialogFieldHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class NewJPADatasourceWizardPage extends NewCoreWizardPage {

	/**
	 * Stays null when an existing persistence file is detected, because createControl returns
	 * before building the form.
	 */
	private StringDialogField puDF;

	/**
	 * For example, "hibernate.url" maps to "hibernate.connection.url". The ".provider" entries
	 * hold a provider class name rather than a property name. Property and getPersistenceProvider
	 * both read this table.
	 */
	static HashMap jpaProperties = new HashMap();
	static{
		jpaProperties.put("toplink.driver","toplink.jdbc.driver");
		jpaProperties.put("toplink.url","toplink.jdbc.url");
		jpaProperties.put("toplink.username","toplink.jdbc.user");
		jpaProperties.put("toplink.password","toplink.jdbc.password");
		jpaProperties.put("toplink.provider","oracle.toplink.essentials.PersistenceProvider");

		jpaProperties.put("hibernate.driver","hibernate.connection.driver_class");
		jpaProperties.put("hibernate.url","hibernate.connection.url");
		jpaProperties.put("hibernate.username","hibernate.connection.username");
		jpaProperties.put("hibernate.password","hibernate.connection.password");
		jpaProperties.put("hibernate.provider","org.hibernate.ejb.HibernatePersistence");
		
		jpaProperties.put("openjpa.driver","openjpa.ConnectionDriverName");
		jpaProperties.put("openjpa.url","openjpa.ConnectionURL");
		jpaProperties.put("openjpa.username","openjpa.ConnectionUserName");
		jpaProperties.put("openjpa.password","openjpa.ConnectionPassword");
		jpaProperties.put("openjpa.provider","org.apache.openjpa.persistence.PersistenceProviderImpl");
	}
	
	/**
	 * Set to true only on the existing-persistence-file path in createControl.
	 */
	private boolean pUnitExists;
	private IJavaProject javaProject;
	private DriverSchemaDialogFieldHelper driverSchemaHelper;
	
	public NewJPADatasourceWizardPage(IJavaProject javaProject) {
		super("NewJPADatasourceWizardPage"); //$NON-NLS-1$
		this.javaProject = javaProject;
		setTitle(Messages.NewJPADatasourceWizardPage_title_configure_pu);
		setDescription(Messages.NewJPADatasourceWizardPage_description_configure_pu);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		
		Composite composite = new Composite(parent, SWT.NONE);		
		composite.setLayout(new GridLayout(2, false));
		
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);
		
		// A null result and a file that does not exist both lead to the full form.
		IFile persistenceFile = PersistenceFile.locatePersistenceFile(javaProject.getProject());
		if(persistenceFile != null && persistenceFile.exists()){
			Label imageLabel = new Label(composite, SWT.NONE);
			imageLabel.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));
			data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			imageLabel.setLayoutData(data);			
			Label lblNotApplicable = new Label(composite, SWT.NONE);
			lblNotApplicable.setText(Messages.NewJPADatasourceWizardPage_label_existing_persistence_xml_detected);
			// The page is marked complete at once and returns early, so puDF and
			// driverSchemaHelper are never created.
			setControl(composite);
						
			pUnitExists = true;
			setPageComplete(true);
			return;
		}

		puDF = new StringDialogField();
		puDF.setLabelText(Messages.NewJPADatasourceWizardPage_label_pu_name);
		puDF.doFillIntoGrid(composite, 2);
		LayoutUtil.setHorizontalGrabbing(puDF.getTextControl(null));
		puDF.setDialogFieldListener(getAdapter());
		
		// The helper shares the page's adapter, so changes to the driver or schema also reach
		// dialogFieldChanged and trigger revalidation.
		driverSchemaHelper = new DriverSchemaDialogFieldHelper(getAdapter(),0);
		driverSchemaHelper.doFillIntoGrid(composite);		
		Group group = driverSchemaHelper.getComposite();
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		group.setLayoutData(data);
		Link newDriverLink = new Link(composite, SWT.NONE);
		newDriverLink.setText(Messages.NewJPADatasourceWizardPage_link_create_new_driver);
		newDriverLink.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createNewDriver();
			}
		});
		driverSchemaHelper.getUpdateDF().setEnabled(false);
		// Validates once at creation, so the page starts incomplete until a unit name is typed.
		updateStatus(validate());
		setControl(composite);
	}

	/**
	 * Opens the driver wizard modally. On OK, it reloads the profile combo and selects the newly
	 * created profile, so the user does not have to pick it by hand.
	 */
	protected void createNewDriver() {
		DatabaseDriverWizard wizard = new DatabaseDriverWizard(1);
		WizardDialog dialog = new WizardDialog(getShell(),wizard);
		if(dialog.open() == Window.OK){
			driverSchemaHelper.updateProfileCombo();
			driverSchemaHelper.setProfile(wizard.getProfileName());
		}
	}

	public boolean generatePU(){
		return !pUnitExists;
	}
	
	public String getPUName(){
		return puDF.getText().trim();
	}
	
	public String getProfile(){
		return driverSchemaHelper.getProfileName();
	}

	public String getSchema(){
		return driverSchemaHelper.getSchemaName();
	}

	/**
	 * Index 0 maps to "toplink". Every other index, including 2, maps to "hibernate".
	 */
	private String getPrefix(int index){
		if(index == 0)
			return "toplink";
		else
			return "hibernate";
	}
	
	/**
	 * For example, index 1 becomes "hibernate.provider", which returns
	 * "org.hibernate.ejb.HibernatePersistence".
	 */
	public String getPersistenceProvider(int index){
		return (String)jpaProperties.get(getPrefix(index)+".provider");
	}

	public boolean isJDBCDriverChosen(){
		return true;
	}
	
	/**
	 * The constructor takes the prefixed key and stores the mapped name. For example, new
	 * Property("toplink.url", v).getName() returns "toplink.jdbc.url". A key missing from
	 * jpaProperties gives a null name.
	 */
	public class Property{
		private String name,value;
		public Property(String name, String value){
			this.name = (String)jpaProperties.get(name);
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Adds the driver, URL, user name and cached password in that order. Each value that
	 * Util.isNullOrEmpty rejects is skipped, so the list can come back shorter or empty.
	 */
	public List createJPAPropertyList(int index)
	{
		String prefix = getPrefix(index);
		List propertyList = new ArrayList();
		
		IConnectionProfile profile = driverSchemaHelper.getProfile();
		String value = driverSchemaHelper.getDriverClassName(profile);
		if(!Util.isNullOrEmpty(value)){
			propertyList.add(new Property(prefix+".driver",value));
		}
		value = profile.getUrl();
		if(!Util.isNullOrEmpty(value)){
			propertyList.add(new Property(prefix+".url",value));
		}
		value = profile.getUserName();
		if(!Util.isNullOrEmpty(value)){
			propertyList.add(new Property(prefix+".username",value));
		}
		value = profile.getCachedPassword();
		if(!Util.isNullOrEmpty(value)){
			propertyList.add(new Property(prefix+".password",value));
		}
		return propertyList;
	}
	
	public boolean specifyConnectionDetails()
	{
		return driverSchemaHelper.specifyConnectionDetails();
	}
	
	public boolean copyJdbcDrivers()
	{
		return driverSchemaHelper.copyDrivers();
	}
	
	@Override
	protected void dialogFieldChanged(DialogField field) {
		// Any field change revalidates the whole page.
		updateStatus(validate());
	}
	
	@Override
	protected void dialogFieldControlPressed(DialogField field) {
		
	}
	
	protected void dialogFieldCustomButtonPressed(DialogField field, int id) {
		
	}
	
	@Override
	protected void dialogFieldDoubleClicked(DialogField field) {
		
	}
	
	@Override
	protected void dialogFieldListSelectionChanged(DialogField field) {
		
	}
	
	/**
	 * The unit-name check runs first. Whitespace counts as empty because the text is trimmed. The
	 * helper's error message is checked next, and the first failure is the one reported.
	 */
	@Override
	protected IStatus validate() {
		if(puDF.getText().trim().length() == 0){
			return new StatusInfo(IStatus.ERROR, Messages.NewJPADatasourceWizardPage_warning_pu_name_missing);
		}
		
		String errorMessage = driverSchemaHelper.validate();
		if(errorMessage != null)
			return new StatusInfo(IStatus.ERROR, errorMessage);

		return StatusInfo.OK_STATUS;
	}
	
}
