/*
 * Stores and looks up classes, methods, parameters, packages, class relations, environments and
 * execution records for one job, choosing that job's id when constructed. Each data method opens
 * the sessions it needs from SessionFactory, runs a save or a query, closes them and returns the
 * result, so no session outlives a call. Lookups that start from a child id walk parameter, then
 * method, then class, reusing one key array between steps. Relation types and environment types
 * are first searched by description and saved only when absent. The job id is handed to
 * SqlStatementManager in both constructors before any data method can run.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust.impl;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTypeTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTypeTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ExecutionRecordTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.PackageTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.classstorage.session.ClassRelationSession;
import cn.org.beltavex.sdp.repository.classstorage.session.ClassRelationTypeSession;
import cn.org.beltavex.sdp.repository.classstorage.session.ClassSession;
import cn.org.beltavex.sdp.repository.classstorage.session.EnvironmentSession;
import cn.org.beltavex.sdp.repository.classstorage.session.EnvironmentTypeSession;
import cn.org.beltavex.sdp.repository.classstorage.session.ExecutionRecordSession;
import cn.org.beltavex.sdp.repository.classstorage.session.MethodSession;
import cn.org.beltavex.sdp.repository.classstorage.session.PackageSession;
import cn.org.beltavex.sdp.repository.classstorage.session.ParameterSession;
import cn.org.beltavex.sdp.repository.classstorage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.classstorage.session.SessionType;
import cn.org.beltavex.sdp.repository.classstorage.session.TableSession;

import java.util.LinkedList;
import java.util.List;

public class ClassStorageImpl implements IClassStorage {
	
	/**
	 * Job id fixed at construction; it is passed to SqlStatementManager and, in the explicit-id
	 * constructor, to the table existence check and table creation.
	 */
	private long jobId;

	/**
	 * Uses the newest job id that TableSession reports; unlike the other constructor it neither
	 * checks for nor creates that job's tables.
	 */
	public ClassStorageImpl(){
		// Runs before getNewestJobId so configuration is initialised before the first TableSession
		// is opened.
		ClassStorageConf.init();

		jobId = getNewestJobId();

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// The manager comes from a static accessor, so the job id set here applies to whatever
		// that accessor returns later, not only to this instance.
		manager.setJobId(jobId);
	}

	/**
	 * Sets the manager's job id first, then creates the job's tables only when existTable reports
	 * them missing, so constructing twice with the same id does not recreate them.
	 */
	public ClassStorageImpl(long jobID) {

		ClassStorageConf.init();

		jobId = jobID;

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		manager.setJobId(jobId);

		if (!existTable(jobID)) {
			createTables(jobID);
		}

	}
	
	/**
	 * Only ClassStorageConf needs closing here, because every session is opened and closed within
	 * a single call.
	 */
	public void Close() {
		ClassStorageConf.close();
	}
	
	@Override
	public ClassTBean addClass(ClassTBean bean) {
		ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
		// The bean returned is whatever save hands back, not the argument itself.
		ClassTBean cbean = (ClassTBean) csession.save(bean);
		csession.close();
		return cbean;
	}

	@Override
	public List getAllClass() {
		ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
		List list = csession.getAll();
		csession.close();
		return list;
	}

	@Override
	public ClassTBean getClassByMethodId(long methodId) {
		ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
		// Both sessions are opened before the first query, which is why the early return below has
		// to close both.
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		
		Object[] parameters = new Object[1];
		parameters[0] = new Long(methodId);
		
		// The method's class id is the key for the class lookup, so a method id with no stored row
		// gives null.
		MethodTBean bean = (MethodTBean) msession.get(parameters);
		if (bean == null) {
			csession.close();
			msession.close();
			return null;
		}
		
		// The same one-slot key array is reused, now holding the method's class id for the
		// class-table lookup.
		parameters[0] = new Long(bean.getClassId());
		
		ClassTBean cbean = (ClassTBean) csession.get(parameters);
		
		csession.close();
		msession.close();
		
		return cbean;
	}

	@Override
	public List getClassByName(String name) {
		ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
		
		Object[] parameters = new Object[1];
		parameters[0] = name;
		
		// getByName yields a list, so one name can match several class rows.
		List list = (List) csession.getByName(parameters);
		
		csession.close();
		
		return list;
	}

	//根据parameterId查找它所在的class信息
	@Override
	public ClassTBean getClassByParameterId(long parameterId) {

		// Precondition: the parameter id must have a stored row and its method must have one too,
		// since neither lookup result is checked before its getter is called.
		ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);

		Object[] parameters = new Object[1];
		parameters[0] = new Long(parameterId);
		ParameterTBean pBean = (ParameterTBean)psession.get(parameters);

		parameters[0] = new Long(pBean.getMethodId());

		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		MethodTBean mbean = (MethodTBean) msession.get(parameters);

		// Example: parameter 7 belonging to method 3 of class 12 makes this key 12, and the class
		// row 12 is returned.
		parameters[0] = new Long(mbean.getClassId());

		ClassTBean cbean = (ClassTBean) csession.get(parameters);

		csession.close();
		psession.close();
		msession.close();

		return cbean;
	}
	
	@Override
	public ClassRelationTBean addClassRelation(ClassRelationTBean bean) {
		ClassRelationSession crsession = (ClassRelationSession) SessionFactory.openSession(SessionType.ClassRelation);
		ClassRelationTBean crbean = (ClassRelationTBean) crsession.save(bean);
		crsession.close();
		return crbean;
	}

	@Override
	public List getClassRelation(long srcClassId, ClassRelationType classRelation) {

        //根据classRelationType得到classRelationTypeId
        ClassRelationTypeSession crtsession = (ClassRelationTypeSession) SessionFactory.openSession(SessionType.ClassRelationType);
        // The enum value itself is the lookup key here, not its description string.
        ClassRelationTypeTBean crtbean = (ClassRelationTypeTBean) crtsession.getByName(classRelation);
        if (crtbean == null) {
            // No relation of this type was ever recorded, so the class has none.
            crtsession.close();
            return new LinkedList<ClassTBean>();
        }

        //根据srcClassId, classRelationTypeId查找classRealtion中的dstClassId
		Object[] parameters = new Object[2];
		// Relations are selected by two keys together: the source class id and the numeric
		// relation type taken from the stored type bean.
		parameters[0] = new Long(srcClassId);
		parameters[1] = new Long(crtbean.getClassRelationType());

		ClassRelationSession crsession = (ClassRelationSession) SessionFactory.openSession(SessionType.ClassRelation);
		List crlist = (List) crsession.get(parameters);

		List<ClassTBean> clist = new LinkedList<ClassTBean>();
		// One class lookup per relation row, keyed by the row's destination id; rows with
		// destinations 5 and 9 yield a list holding class 5 then class 9, in the order the
		// relation query returned them.
		for(int i = 0; i < crlist.size(); i++) {
			ClassSession csession = (ClassSession) SessionFactory.openSession(SessionType.Class);
			clist.add((ClassTBean)csession.get(new Object[] {new Long(((ClassRelationTBean)crlist.get(i)).getDst())}));
			csession.close();
		}
		// The type session stays open through the whole loop and is closed only here, together
		// with the relation session.
		crtsession.close();
		crsession.close();
		return clist;
	}

	@Override
	public ClassRelationTypeTBean addClassRelationType(ClassRelationTypeTBean bean) {
        // Lookup by description comes first, so a type already stored is returned unchanged and
        // repeated calls never insert a second row for the same description.
        ClassRelationTypeTBean tbean = getClassRelationTypeByClassRelationDescription(bean.getDescription());
        if (tbean != null) {
            return tbean;
        }
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession) SessionFactory.openSession(SessionType.ClassRelationType);
		ClassRelationTypeTBean crtbean = (ClassRelationTypeTBean) crtsession.save(bean);
		crtsession.close();
		return crtbean;
	}

	@Override
	public ClassRelationTypeTBean getClassRelationTypeByClassRelationDescription(String description) {
		// Enum.valueOf needs the exact constant name: any other description throws
		// IllegalArgumentException and null throws NullPointerException, which also applies to
		// addClassRelationType through its lookup.
		ClassRelationType type = ClassRelationType.valueOf(description);
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession) SessionFactory.openSession(SessionType.ClassRelationType);
		ClassRelationTypeTBean crtbean = (ClassRelationTypeTBean) crtsession.getByName(type);
		crtsession.close();
		return crtbean;
	}

	@Override
	public ClassRelationTypeTBean getClassRelationTypeByRelationType(long relationType) {
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession) SessionFactory.openSession(SessionType.ClassRelationType);
		// Looks the type up by its numeric key rather than by name.
		ClassRelationTypeTBean crtbean = (ClassRelationTypeTBean) crtsession.get(new Object[] {new Long(relationType)});
		crtsession.close();
		return crtbean;
	}

	@Override
	public EnvironmentTBean addEnvironment(EnvironmentTBean bean) {
		EnvironmentSession esession = (EnvironmentSession) SessionFactory.openSession(SessionType.Environment);
		EnvironmentTBean ebean = (EnvironmentTBean) esession.save(bean);
		esession.close();
		return ebean;
	}
	
	@Override
	public List getEnvironmentByExecutionRecordId(long id) {
		EnvironmentSession esession = (EnvironmentSession) SessionFactory.openSession(SessionType.Environment);
		// One execution record can own several environment rows, so the result is a list.
		List list = (List) esession.get(new Object[] {new Long(id)});
		esession.close();
		return list;
	}
	
	@Override
	public EnvironmentTypeTBean addEnvironmentType(EnvironmentTypeTBean bean) {
        // Same lookup-before-save rule as for relation types, but the description goes to
        // getByName as a plain string, so no enum constant has to match it.
        EnvironmentTypeTBean tbean = getEnvironmentTypeByEnvironmentTypeDescription(bean.getDescription());
        if (tbean != null) {
            return tbean;
        }
		EnvironmentTypeSession etsession = (EnvironmentTypeSession) SessionFactory.openSession(SessionType.EnvironmentType);
		EnvironmentTypeTBean etbean = (EnvironmentTypeTBean) etsession.save(bean);
		etsession.close();
		return etbean;
	}
	
	@Override
	public EnvironmentTypeTBean getEnvironmentTypeByType(long type) {
		EnvironmentTypeSession etsession = (EnvironmentTypeSession) SessionFactory.openSession(SessionType.EnvironmentType);
		EnvironmentTypeTBean etbean = (EnvironmentTypeTBean) etsession.get(new Object[] {new Long(type)});
		etsession.close();
		return etbean;
	}
	
	@Override
	public EnvironmentTypeTBean getEnvironmentTypeByEnvironmentTypeDescription(String description) {
		EnvironmentTypeSession etsession = (EnvironmentTypeSession) SessionFactory.openSession(SessionType.EnvironmentType);
		EnvironmentTypeTBean etbean = (EnvironmentTypeTBean) etsession.getByName(description);
		etsession.close();
		return etbean;
	}
	
	@Override
	public ExecutionRecordTBean addExecutionRecord(ExecutionRecordTBean bean) {
		ExecutionRecordSession ersession = (ExecutionRecordSession) SessionFactory.openSession(SessionType.ExecutionRecord);
		ExecutionRecordTBean erbean = (ExecutionRecordTBean) ersession.save(bean);
		ersession.close();
		return erbean;
	}
	
	@Override
	public List getExecutionRecordByProjectId(long projectId) {
		ExecutionRecordSession ersession = (ExecutionRecordSession) SessionFactory.openSession(SessionType.ExecutionRecord);
		// Records are keyed here by project id, and every record of that project is returned.
		List list = (List) ersession.get(new Object[] {new Long(projectId)});
		ersession.close();
		return list;
	}
	
	@Override
	public MethodTBean addMethod(MethodTBean bean) {
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		MethodTBean mbean = (MethodTBean) msession.save(bean);
		msession.close();
		return mbean;
	}
	
	@Override
	public List getAllMethod() {
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		List list = msession.getAll();
		msession.close();
		return list;
	}

	@Override
	public List getMethodByClassId(long classId) {
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		
		// Returns every method row whose class id matches.
		List list = (List) msession.getByClassId(new Object[] {new Long(classId)}); 
		
		msession.close();
		
		return list;
	}

	@Override
	public List getMethodByName(String name) {
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		
		List list = (List) msession.getByName(new Object[] {name});
		
		msession.close();
		
		return list;
	}

	@Override
	public MethodTBean getMethodByParameterId(long parameterId) {

		// Same first two steps as getClassByParameterId, with the same precondition that the
		// parameter row exists.
		Object[] parameters = new Object[1];
		parameters[0] = new Long(parameterId);

		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
		ParameterTBean pBean = (ParameterTBean)psession.get(parameters);

		parameters[0] = new Long(pBean.getMethodId());

		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		MethodTBean mbean = (MethodTBean) msession.get(parameters);

		psession.close();
		msession.close();

		return mbean;
	}

	public PackageTBean getPackage(long packageId) {
		Object[] parameters = new Object[1];
		parameters[0] = new Long(packageId);

		PackageSession pksession = (PackageSession) SessionFactory.openSession(SessionType.Package);
		// Uses getByPackageId rather than the generic get used by the other single-row lookups.
		PackageTBean pkbean = (PackageTBean) pksession.getByPackageId(parameters);
		pksession.close();
		return pkbean;
	}
	@Override
	public PackageTBean addPackage(PackageTBean bean) {
		PackageSession pksession = (PackageSession) SessionFactory.openSession(SessionType.Package);
		PackageTBean pkbean = (PackageTBean) pksession.save(bean);
		pksession.close();
		return pkbean;
	}

	@Override
	public ParameterTBean addParameter(ParameterTBean bean) {
		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
		ParameterTBean pbean = (ParameterTBean) psession.save(bean);
		psession.close();
		return pbean;
	}
	
	@Override
	public List getAllParameter() {
		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
		List list = psession.getAll();
		psession.close();
		return list;
	}
	
	@Override
	public List getParameterByClassId(long classId) {
		// Gathers the parameters of every method in the class: methods in the order returned, each
		// method's parameters in their own order; a class with methods of 2 and 0 parameters gives
		// a list of 2.
		MethodSession msession = (MethodSession) SessionFactory.openSession(SessionType.Method);
		List mlist = (List) msession.getByClassId(new Object[] {new Long(classId)});
		List<ParameterTBean> plist = new LinkedList<ParameterTBean>();
		
		for(int i = 0; i < mlist.size(); ++i) {
			MethodTBean mbean = (MethodTBean)mlist.get(i);
			// A fresh parameter session per method, while the method session stays open until the
			// loop ends.
			ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
			List<ParameterTBean> tmpList = (List) psession.getByMethodId(new Object[] {new Long(mbean.getMethodId())});
			psession.close();
			for(int j = 0; j < tmpList.size(); ++j) {
				plist.add(tmpList.get(j));
			}
		}
		msession.close();
		return plist;
	}

	@Override
	public List getParameterByMethodId(long methodId) {
		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
		List list = (List) psession.getByMethodId(new Object[] {new Long(methodId)});
		psession.close();
		return list;
	}
	
	@Override
	public List getParameterByName(String name) {
		ParameterSession psession = (ParameterSession) SessionFactory.openSession(SessionType.Parameter);
		List list = (List) psession.getByName(new Object[] {name});
		psession.close();
		return list;
	}

	/**
	 * TableSession is created directly rather than through SessionFactory, as in the two helpers
	 * below.
	 */
	private long getNewestJobId() {
		TableSession tsession = new TableSession();
		long newestJobId = tsession.getNewestJobId();
		tsession.close();

		return newestJobId;
	}

	/**
	 * Reports whether the tables for the given job id already exist, which decides if the
	 * explicit-id constructor creates them.
	 */
	private boolean existTable(long jobId) {
		TableSession tsession = new TableSession();
		boolean exists = tsession.existTable(jobId);
		tsession.close();
		return exists;
	}
	/**
	 * Creates the table set for the given job id; the constructor calls it only after existTable
	 * returned false.
	 */
	private void createTables(long jobId) {
		TableSession tsession = new TableSession();

		tsession.createTables(jobId);
		tsession.close();

	}

}
