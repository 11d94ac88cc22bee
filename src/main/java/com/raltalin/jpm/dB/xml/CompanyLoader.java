/*
 * Reads a company and its projects from an XML element, and writes them back, as a fixed sequence
 * of child elements. loadCompany checks the file version, sets the time zone and then reads
 * calendars, resources, clients and the task tree in that order. It then reads the current
 * project, dependencies, conflicts and assignments, resolving references by id through the
 * collections built in the earlier steps. storeCompany appends the same kinds of element under the
 * document's first child, with tasks written before the dependency, conflict and assignment lists
 * that point at them. Subclasses must implement retrieveExpandedState and may override the empty
 * license and user hooks. Loading also changes the JVM-wide default time zone.
 */
package com.raltalin.jpm.dB.xml;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.common.gwt.BuildFlags;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.CostResource;
import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.core.InvalidOperationException;
import com.raltalin.jpm.core.MaterialResource;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.conflict.Conflict;
import com.raltalin.jpm.dB.CalendarCollection;
import com.raltalin.jpm.dB.ClientCollection;
import com.raltalin.jpm.dB.ResourceCollection;
import com.raltalin.jpm.dB.TaskCollection;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.util.Version;
import com.raltalin.util.XmlUtil;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * CompanyLoader is the base class for the classed that save/load the
 * project company entity to/from XML files.
 *
 * It is responsible for saving/loading the following tags:
 * <ul>
 * <li><tt>version</tt> for the version of the file format</li>
 * <li><tt>company-timezone</tt> for the time zone used by the project
 * company</li>
 * <li><tt>calendar-list</tt> (see {@link CalendarLoader})</li>
 * <li><tt>resource-list</tt> (see {@link ResourceLoader})</li>
 * <li><tt>task</tt> (see {@link TaskLoader})</li>
 * <li><tt>task-dependency-list</tt> (see {@link DependencyLoader})</li>
 * </ul>
 *
 */
public abstract class CompanyLoader {

    /**
     * Name of the version element: getVersion and loadCompany read it, and storeCompany writes it
     * before any other company element.
     */
    public final static String VERSION = "version";

    /**
     * The element is literally named "type"; its text is an integer that loadCompanyType passes to
     * Company.setMultiProject and storeCompanyType writes back.
     */
    public final static String MULTI_PROJECT = "type";    

    public final static String COMPANY = "company";

    protected final static String COMPANY_TIMEZONE = "company-timezone";

    protected final static String COMPANY_CALENDAR_ID = "company-calendar-id";

    /**
     * Holds the id of the current project task; it is written only in multi-project builds but
     * read whenever present.
     */
    protected final static String COMPANY_CURRENT_PROJECT = "company-current-project";

    /**
     * The version this loader writes, and the highest file version it accepts: loadCompany rejects
     * a file whose version Version.compareVersionTo ranks above this value.
     */
    protected String fileVersion = "4.0.2";

    /**
     * This method is final, so a subclass changes the version by setting fileVersion rather than
     * by overriding it.
     */
    public final String getFileVersion() {

        return fileVersion;
    }

    /**
     * Creates a new instance of CompanyLoader
     */
    protected CompanyLoader() {
    }

    //utilities

    protected Node getChildNode(Node node, String name) {

        // Only direct children are searched, and text and comment nodes are skipped. The first
        // element with an exactly matching name wins, so a second element of the same name is
        // never seen and a deeper descendant is never found. Returns null when nothing matches.
        NodeList nodesList = node.getChildNodes();
        for (int i = 0; i < nodesList.getLength(); i++) {
            Node child = nodesList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().compareTo(name) == 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the raw text of the version element without parsing it, or null when the element is
     * absent.
     */
    public String getVersion(Node node) {
        Node versionNode = getChildNode(node, VERSION);
        if (versionNode != null) {
            return XmlUtil.getTextFromNode(versionNode);
        }
        return null;
    }

    /**
     * When the element is absent the company keeps its constructed value; text that is not an
     * integer makes Integer.parseInt throw NumberFormatException, which aborts the load.
     */
    protected void loadCompanyType(Node node, Company company) throws Exception {
        Node typeNode = getChildNode(node, MULTI_PROJECT);
        if (typeNode != null) {
            company.setMultiProject(Integer.parseInt(XmlUtil.getTextFromNode(typeNode)));
        }
    }
    
    //INTERFACE METHODS
    protected void loadLicenseLimits(Node node, Company company) throws Exception {        
    }

    /**
     * Empty hook called right after loadLicenseLimits and before the custom field lists are read;
     * subclasses that keep users override it.
     */
    protected void loadUsersList(Node node, Company company) throws Exception {
    }

    /**
     * Called at the end of the loading phase. It can correct values of some fields
     * to comply with actual license limits.
     * @param company
     */
    protected void adjustLicenseLimits(Company company) {

    }

    /**
     * Precedence is the tz argument, then the company-timezone element, then the current JVM
     * default. TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelt
     * zone does not fail.
     */
    protected TimeZone loadTimeZone(Node node, TimeZone tz) throws Exception {

        Node timezoneNode = getChildNode(node, COMPANY_TIMEZONE);
        TimeZone timeZone = null;
        if (tz == null) {
            if (timezoneNode != null) {
                timeZone = TimeZone.getTimeZone(XmlUtil.getTextFromNode(timezoneNode));
            } else {
                timeZone = TimeZone.getDefault();
            }
        } else {
            timeZone = tz;
        }
        // Replaces the default time zone for the whole JVM, not just this company, so every date
        // computed afterwards, including calendars parsed later in loadCompany, uses this zone.
        TimeZone.setDefault(timeZone);
        return timeZone;
    }

    /**
     *  Called to load a project
     *
     * @param node the XML node to load from
     * @param tz The time zone for the project if known.
     */
    public Company loadCompany(Node node, TimeZone tz) throws Exception {

        // This placeholder survives only when the file has no task element, and every later use of
        // task is guarded by a check on taskNode.
        Task task = new Task(Long.MIN_VALUE);
        CalendarManager calendar = CalendarManager.createStandardCalendarInstance();
        List<Dependency> dependencyList = new LinkedList<Dependency>();
        List<Client> clientList = new LinkedList<Client>();
        List<CalendarManager> calendarList = new LinkedList<CalendarManager>();
        TaskCollection taskCollection = null;
        ResourceCollection resourceCollection = null;
        ClientCollection clientCollection = null;
        CalendarCollection calendarCollection = null;
        Version version;
        
        //get file version
        Node versionNode = getChildNode(node, VERSION);
        // A file without a version element is refused outright; when the element is present, the
        // parsed version is handed on to loadResources.
        if (versionNode != null) {
            String text = XmlUtil.getTextFromNode(versionNode);
            version = new Version(text);
            Version appVersion = new Version(getFileVersion());

            //Compare the version of the application with the version of the file.
            //if the version of the file is higher than the version of the application
            //the program cannot load
            if (appVersion.compareVersionTo(version) < 0) {
                // The offending version text fills the placeholder of the localized
                // company.versionNotSupported message.
                Object[] arguments = {text};
                throw new Exception(MessageFormat.format(I18nTexts.I18N_MESSAGES.getString("company.versionNotSupported"), arguments));
            }
        } else {
            throw new Exception(I18nTexts.I18N_MESSAGES.getString("company.versionMissing"));
        }

        // Resolved before the Company is built because the constructor takes the time zone.
        TimeZone timeZone = loadTimeZone(node, tz);

        Company company = new Company(timeZone);
        // Stays true until the normal end of this method and is only cleared there.
        company.LOADING = true;

        //Type of company/Project
        loadCompanyType(node, company);

        //license limits
        loadLicenseLimits(node, company);
        
        //users
        loadUsersList(node, company);

        //custom tasks fields        
        Node taskFieldListNode = getChildNode(node, "task-field-list");
        // Each of the three custom field lists is optional and is passed straight to the static
        // AdditionalFieldLoader methods.
        if (taskFieldListNode != null) {
            AdditionalFieldLoader.loadCompanyTaskFieldList(taskFieldListNode);
        }

        //custom resources fields        
        Node resourceFieldListNode = getChildNode(node, "resource-field-list");
        if (resourceFieldListNode != null) {
            AdditionalFieldLoader.loadCompanyResourceFieldList(resourceFieldListNode);
        }

        //custom clients fields        
        Node clientFieldListNode = getChildNode(node, "client-field-list");
        if (clientFieldListNode != null) {
            AdditionalFieldLoader.loadCompanyClientFieldList(clientFieldListNode);
        }

        //calendar list
        Node calendarListNode = getChildNode(node, "calendar-list");
        // The calendar list is mandatory. Its collection is what resolves calendar ids for the
        // company calendar, the human resources and the tasks.
        if (calendarListNode != null) {
            calendarList = CalendarLoader.loadCalendarList(calendarListNode);
            calendarCollection = new CalendarCollection(calendarList);
            company.setCalendarList(calendarList);
        } else {
            throw new Exception("No calendar list specified");
        }

        //company calendar
        Node calendarIdNode = getChildNode(node, COMPANY_CALENDAR_ID);
        // The id must name one of the calendars just loaded, otherwise loading fails. If the
        // element is absent, setCalendarManager is not called at all.
        if (calendarIdNode != null) {
            calendar = calendarCollection.getCalendarForId(Long.parseLong(XmlUtil.getTextFromNode(calendarIdNode)));
            if (calendar != null) {
                company.setCalendarManager(calendar);
            } else {
                throw new Exception("Project calendar ID is not in the list of calendars");
            }
        }

        //resource list
        resourceCollection = loadResources(node, company, calendarCollection, version);

        //client list
        Node clientListNode = getChildNode(node, "client-list");
        // Optional; when absent, clientCollection stays null and null is what TaskLoader receives.
        if (clientListNode != null) {
            clientList = ClientLoader.loadClientList(company, clientListNode);
            clientCollection = new ClientCollection(clientList);
            company.setClients(clientList);
        }

        //task list        
        Node taskNode = getChildNode(node, "task");
        if (taskNode != null) {
            // A null parent marks this as the root; the calendar and client collections let task
            // elements refer to calendars and clients by id.
            task = TaskLoader.loadTask(null, company, taskNode, calendarCollection, clientCollection);
            // Built from the root so later steps can look tasks up by id.
            taskCollection = new TaskCollection(task);
            company.setRootTask(task);
        }
        
        Node currentProjectNode = getChildNode(node, COMPANY_CURRENT_PROJECT);
        if (currentProjectNode != null) {
            // An id that matches no task is silently ignored and leaves the current task
            // unchanged; text that is not a number throws NumberFormatException.
            long taskId = Long.parseLong(XmlUtil.getTextFromNode(currentProjectNode));
            Task t = taskCollection.getTaskForId(taskId);
            if (t != null) {
                company.setCurrentTask(t, false);
            }
        }

        //dependency list        
        Node taskDependencyListNode = getChildNode(node, "task-dependency-list");
        if (taskDependencyListNode != null) {
            // Runs only after the whole task tree exists, so both ends of every dependency can be
            // resolved by id.
            DependencyLoader dependencyLoader = new DependencyLoader(taskCollection);
            dependencyList = dependencyLoader.loadTaskDependencyList(taskDependencyListNode);
            for (Dependency dependency : dependencyList) {
                // Dependencies whose successor did not resolve are skipped rather than added.
                if (dependency.getSuccessor() != null) {
                        // The finally block clears the force flag even when addDependency throws,
                        // so a failed dependency does not leave its successor forced.
                        try {
                            //Force the update to avoid a ping-pong effect with the constraints
                            dependency.getSuccessor().setForce(true);
                            Task.addDependency(dependency, false);
                        } finally {
                            //We force the flag off
                            dependency.getSuccessor().setForce(false);
                        }
                }
            }
        }

        //conflict list        
        Node conflictListNode = getChildNode(node, "conflict-list");
        if (conflictListNode != null) {
            // The loaded conflicts replace whatever list the company's conflict manager held.
            ConflictLoader conflictLoader = new ConflictLoader(taskCollection);
            List<Conflict> conflicts = conflictLoader.loadConflictList(conflictListNode);
            company.getConflictManager().setConflicts(conflicts);
        }

        //assignment list        
        Node assignmentListNode = getChildNode(node, "assignment-list");
        if (assignmentListNode != null) {
            // Needs both the task and the resource collections, which is why it comes after
            // resources and tasks have been loaded.
            AssignmentLoader assignmentLoader = new AssignmentLoader(taskCollection, resourceCollection);
            assignmentLoader.loadAssignmentList(assignmentListNode);
        }

        // Load all 'work-duration' after all loads
        if (taskNode != null) {
            // These three passes re-read the same task element after dependencies, conflicts and
            // assignments are attached. As a result, work duration, completion and dirty flags
            // from the file are the last values applied to each task.
            TaskLoader.loadTaskWorkDuration(task, taskNode);
        }

        // Load all 'completion' after all loads
        if (taskNode != null) {
            TaskLoader.loadTaskCompletion(task, taskNode);
        }

        // Load all 'dirty' flags
        if (taskNode != null) {
            TaskLoader.loadTaskDirty(task, taskNode);
        }

        // Runs the license hook, then clears the changed state, so a freshly loaded company starts
        // unmodified whatever the calls above recorded.
        adjustLicenseLimits(company);
        company.setChanged(false);
        company.LOADING = false;

        return company;
    }

    /**
     * Dispatches each element child of resource-list by name and ignores unknown names, so the
     * three sublists may appear in any order. A missing sublist leaves its list empty, and a
     * repeated one replaces the earlier result. Returns null and leaves the company's resources
     * untouched when resource-list is absent.
     */
    protected ResourceCollection loadResources(Node node, Company company, CalendarCollection calendarCollection, Version version)
            throws InvalidOperationException {

        List<Resource> resources = null;
        List<HumanResource> humanResourceList = new LinkedList<HumanResource>();
        List<MaterialResource> materialResourceList = new LinkedList<MaterialResource>();
        List<CostResource> costResourceList = new LinkedList<CostResource>();
        ResourceCollection resourceCollection = null;

        ResourceLoader resourceLoader = ResourceLoader.getInstance();
        
        Node resourceListNode = getChildNode(node, "resource-list");
        if (resourceListNode != null) {
            NodeList resourcesList = resourceListNode.getChildNodes();
            for (int j = 0; j < resourcesList.getLength(); j++) {
                Node list = resourcesList.item(j);
                if (list.getNodeType() == Node.ELEMENT_NODE) {
                    if (list.getNodeName().compareTo("human-resource-list") == 0) {
                        humanResourceList = resourceLoader.loadHumanResourceList(company, list, calendarCollection);
                    } else if (list.getNodeName().compareTo("material-resource-list") == 0) {
                        materialResourceList = resourceLoader.loadMaterialResourceList(company, list);
                    } else if (list.getNodeName().compareTo("cost-resource-list") == 0) {
                        costResourceList = resourceLoader.loadCostResourceList(company, list);
                    }
                }
            }
            // The combined collection lists human resources first, then material, then cost; the
            // three typed lists are also stored separately on the company.
            resources = new LinkedList<Resource>(humanResourceList);
            resources.addAll(materialResourceList);
            resources.addAll(costResourceList);
            resourceCollection = new ResourceCollection(resources);
            company.setHumanResources(humanResourceList);
            company.setMaterialResources(materialResourceList);
            company.setCostResources(costResourceList);
            return resourceCollection;
        }
        return null;
    }

    //INTERFACE METHODS
    protected abstract void retrieveExpandedState();

    /**
     * All three sublists are requested and appended in a fixed order, human, material and cost,
     * even when a list is empty; privacy and forUser are passed on to each ResourceLoader call.
     */
    protected Element storeResources(Document document, Company company, boolean privacy, User forUser) {

        Element resourceListNode = document.createElement("resource-list");
        ResourceLoader resourceLoader = ResourceLoader.getInstance();
        Element humanResourceListNode = resourceLoader.storeHumanResourceList(document, company.getHumanResources(), privacy, forUser);
        Element materialResourceListNode = resourceLoader.storeMaterialResourceList(document, company.getMaterialResources(), privacy, forUser);
        Element costResourceListNode = resourceLoader.storeCostResourceList(document, company.getCostResources(), privacy, forUser);
        resourceListNode.appendChild(humanResourceListNode);
        resourceListNode.appendChild(materialResourceListNode);
        resourceListNode.appendChild(costResourceListNode);
          
        return resourceListNode;
    }

    protected void storeTimeZone(Document document, Company company, Node projectNode) {
        // Writes the zone ID, which loadTimeZone later feeds back to TimeZone.getTimeZone.
        Element timeZone = XmlUtil.createTextElement(document, COMPANY_TIMEZONE, company.getTimeZone().getID());
        projectNode.appendChild(timeZone);
    }
    
    protected void storeCompanyType(Document document, Company company, Node projectNode) {
        // The integer is turned into text by string concatenation, for example 1 becomes "1",
        // which Integer.parseInt reads back on load.
        Element multiProject = XmlUtil.createTextElement(document, MULTI_PROJECT, company.getMultiProject()+"");
        projectNode.appendChild(multiProject);
    }    
    //INTERFACE METHODS
    protected void storeLicenseLimits(Document document, Company company, Node projectNode) {
    }

    /**
     * Empty hook called after the client list is appended and before the tasks; subclasses that
     * persist users override it.
     */
    protected void storeUsers(Document document, Company company, Node projectNode) {
    }
    
    protected void storeCurrentProject(Document document, Company company, Node projectNode, User forUser) {
        // Multi-project builds only; it reads the current task's id, so a company with no current
        // task cannot be stored here.
        if (BuildFlags.MULTIPROJECT) {
            Element currentProjectNode = XmlUtil.createTextElement(document, COMPANY_CURRENT_PROJECT, company.getCurrentTask().getId() + "");
            projectNode.appendChild(currentProjectNode);                
        }
    }

    /**
     *   Storing different informatiuon of the project in different parts of the XML file
     *   In the first part: Name, structure, tasks, etc.
     *   In the second part: assignments, dependencies, etc.
     *
     * */
    public void storeCompany(Document document, Company company, boolean privacy, User  forUser) {
        // All company elements go under the document's first child, so the caller must have
        // created that root element before calling this method.
        Node projectNode = document.getFirstChild();

        // Written first, matching the version check that loadCompany makes before reading anything
        // else.
        Element version = XmlUtil.createTextElement(document, VERSION, getFileVersion());
        projectNode.appendChild(version);

        storeCompanyType(document, company, projectNode);
        storeTimeZone(document, company, projectNode);
        storeLicenseLimits(document, company, projectNode);
        //add calendar
        Element calendarNode = XmlUtil.createTextElement(document, COMPANY_CALENDAR_ID, company.getCalendarManager().getId().toString());
        projectNode.appendChild(calendarNode);
        //add custom task field list
        Element taskFieldList = AdditionalFieldLoader.storeTaskFieldList(document);
        projectNode.appendChild(taskFieldList);
        //add custom resource field list
        Element resourceFieldList = AdditionalFieldLoader.storeResourceFieldList(document);
        projectNode.appendChild(resourceFieldList);
        //add custom client field list
        Element clientFieldList = AdditionalFieldLoader.storeClientFieldList(document);
        projectNode.appendChild(clientFieldList);
        //add calendar list
        Element calendarList = CalendarLoader.storeCalendarList(document, company.getCalendarList());
        projectNode.appendChild(calendarList);
        //add resource list
        Element resourceListNode = storeResources(document, company, privacy, forUser);
        projectNode.appendChild(resourceListNode);
        //add client list
        Element clientListNode = ClientLoader.storeClientList(document, company.getClients());
        projectNode.appendChild(clientListNode);
        storeUsers(document, company, projectNode);
        // Expanded state is collected only outside server builds, and it is done before the tasks
        // are stored.
        if (!BuildFlags.isServerBuild()) {
            retrieveExpandedState();
        }
        //add the tasks
        Element taskNode = TaskLoader.storeTask(document, null, company.getRootTask(), privacy, forUser);
        // Built from the same root task so the dependency, conflict and assignment writers can
        // refer to tasks by id.
        TaskCollection taskCollection = new TaskCollection(company.getRootTask());
        projectNode.appendChild(taskNode);
            //add current project if needed
        storeCurrentProject(document, company, projectNode, forUser);
            //part 2-->
        DependencyLoader dependencyLoader = new DependencyLoader(taskCollection);
        // Everything from here on points at tasks by id, so it follows the task element, the same
        // order loadCompany reads in.
        Element taskDependencyList = dependencyLoader.storeTaskDependencyList(document, company.getRootTask(), forUser);
        projectNode.appendChild(taskDependencyList);

        ConflictLoader conflictLoader = new ConflictLoader(taskCollection);
        Element conflictList = conflictLoader.storeConflictList(document, company, forUser);
        projectNode.appendChild(conflictList);

        // Built from the company's full resource list so assignments can refer to resources as
        // well as to tasks.
        ResourceCollection resourceCollection = new ResourceCollection(company.getResources());
        AssignmentLoader assignmentLoader = new AssignmentLoader(taskCollection, resourceCollection);
        Element assignmentList = assignmentLoader.storeAssignmentList(document, company.getRootTask(), privacy, forUser);
        projectNode.appendChild(assignmentList);        
    }
}
