/*
 * Tests ClassStorageImpl against a fresh in-memory database that is set up once before any test
 * runs. Each test builds a store for a numbered job and adds beans. It keeps the beans the store
 * returns, so the ids the store fills in can link child rows to parents: class to method to
 * parameter, and class to class through a relation. It then checks a lookup and deletes the rows
 * through typed sessions. Two things are shared across every test: the connection pool singleton
 * and the current job held by SqlStatementManager. Constructors and setJobId both change that job,
 * so a test sees the rows of whichever job was set last.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust.impl;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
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
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test writes rows through ClassStorageImpl, reads them back, and then removes them through a
 * session opened from SessionFactory. The deletes come after the assertions, so a failed assertion
 * leaves that test's rows in the store. Any later test that expects an exact count will then see
 * those extra rows, except the two that read a whole table, which have a job of their own.
 */
public class ClassStorageImplTest {

	private static final ClassRelationType ClassRelationType_2 = null;

	/**
	 * The tests expect an empty store that does not enforce foreign keys, so the shared pool is
	 * pointed at a fresh in-memory database; poolInit runs once and leaves it there.
	 */
	@BeforeClass
	public static void inMemoryDatabase() throws Exception {
		RepositoryConf.poolInit();
		// The config path is resolved from the test classpath. Class.getResource returns null when
		// the file is absent, so a missing file fails here with a NullPointerException and no test
		// runs at all.
		ConnectionPool.singleInstance().initialize(ClassStorageImplTest.class.getResource("/pool-config-mem.xml").getPath());
	}

	@Test
	public void testAddClass() {
		// Job 1 is the job most tests in this class share, so any rows another test leaves behind
		// on job 1 can show up in this one's queries.
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ClassTBean bean = new ClassTBean();
		bean.setPackageId(1L);
		bean.setClassName("connection");
		bean.setDescription("database connection");
		// The returned bean replaces the one passed in, because the delete below needs whatever
		// identifiers the store filled in while writing the row.
		bean = stmp.addClass(bean);
		Assert.assertNotNull(bean);
		
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(bean);
		csession.close();
	}
	
	@Test
	public void testGetAllClass() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		List<ClassTBean> list = new LinkedList<ClassTBean>();
		// Each of the ten rows gets its loop index appended, connection0 through connection9, so
		// the names and descriptions all differ.
		for (int i = 0; i < 10; i++) {
			ClassTBean bean = new ClassTBean();
			bean.setPackageId(1L);
			bean.setClassName(new StringBuilder().append("connection").append(i).toString());
			bean.setDescription(new StringBuilder().append("database connection").append(i).toString());
			bean = stmp.addClass(bean);
			list.add(bean);
		}
		// Only non-null is asserted. The size is left open because job 1 may already hold classes
		// from other tests, so this passes with ten rows or more.
		List allClassList = stmp.getAllClass();
		Assert.assertNotNull(allClassList);
		
		// One session deletes all ten kept beans in turn before it is closed.
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		Iterator<ClassTBean> it = list.iterator();
		while (it.hasNext()) {
			ClassTBean bean = it.next();
			csession.delete(bean);
		}
		csession.close();
	}

	@Test
	public void testGetClassByMethodId() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		
		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		// The method below points at this class by the id that addClass hands back, so addClass
		// must return a bean with its class id set.
		cbean = impl.addClass(cbean);
		
		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);
		
		// The lookup goes from a method id back to the class that owns it. It returns one bean
		// rather than a list, since each method has a single class.
		ClassTBean tcbean = impl.getClassByMethodId(mbean.getMethodId());
		Assert.assertEquals(cbean.getClassId(), tcbean.getClassId());

		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	
	@Test
	public void testGetClassByName() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		
		ClassTBean cbean = new ClassTBean();
		// No other test in this class uses this name, so exactly one match is expected even when
		// leftover classes named test are still in job 1.
		cbean.setClassName("test3sd421thy");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);
		
		List list = impl.getClassByName("test3sd421thy");
		Assert.assertEquals(1, list.size());
		
		// The raw list holds ClassTBean rows, so the first element is cast back before its id is
		// compared with the one addClass returned.
		ClassTBean bean = (ClassTBean)list.get(0);
		Assert.assertEquals(cbean.getClassId(), bean.getClassId());

		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testGetClassByParameterId() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		
		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);
		
		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);
		
		ParameterTBean pbean = new ParameterTBean();
		pbean.setMethodId(mbean.getMethodId());
		// Position 1 marks this as the method's first and only parameter.
		pbean.setParameterPosition(1L);
		pbean.setParameterType("String");
		pbean.setDescription("for test");
		pbean = impl.addParameter(pbean);
		
		// The class is found two links up: from the parameter to its method, then from that method
		// to its class.
		ClassTBean tcbean = impl.getClassByParameterId(pbean.getParameterId());
		Assert.assertEquals(cbean.getClassId(), tcbean.getClassId());

		// Cleanup runs in the reverse order of creation: the parameter first, then the method,
		// then the class.
		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		psession.delete(pbean);
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testAddClassRelation() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ClassRelationTBean bean = new ClassRelationTBean();
		// Source 20, destination 76 and type 126 name no rows that this test created; the relation
		// is stored with them as plain numbers.
		bean.setSrc(20);
		bean.setDst(76);
		bean.setClassRelationType(126);
		// Only non-null is asserted, so any returned bean passes, whatever its fields hold.
		bean = stmp.addClassRelation(bean);
		Assert.assertNotNull(bean);
		
		ClassRelationSession crsession = (ClassRelationSession)SessionFactory.openSession(SessionType.ClassRelation);
		crsession.delete(bean);
		crsession.close();
	}
	
	@Test
	public void testGetClassRelation() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		List<ClassRelationTBean> exList = new LinkedList<ClassRelationTBean>();
		ClassRelationTBean bean = new ClassRelationTBean();
		bean.setSrc(20);
		// Both relations share source 20 and type 143 and differ only in destination, 7601 and
		// 7602.
		bean.setDst(7601);
		bean.setClassRelationType(143);
		bean = stmp.addClassRelation(bean);
		exList.add(bean);
		
		ClassRelationTBean beant = new ClassRelationTBean();
		beant.setSrc(20);
		beant.setDst(7602);
		beant.setClassRelationType(143);
		beant = stmp.addClassRelation(beant);
		
		exList.add(beant);
		// The query names the type by a ClassRelationType constant found by its name, not by the
		// number 143. Since only non-null is asserted, the test passes whether or not type 143
		// matches generalization.
		List list = stmp.getClassRelation(20, ClassRelationType.valueOf("generalization"));
		Assert.assertNotNull(list);;
		
		ClassRelationSession crsession = (ClassRelationSession)SessionFactory.openSession(SessionType.ClassRelation);
		// Both relations kept in exList are deleted here, by index, through one session.
		for(int i = 0; i < exList.size(); i++){
			crsession.delete(exList.get(i));
		}	
		crsession.close();
	}
	
	@Test
	public void testAddClassRelationType() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ClassRelationTypeTBean bean = new ClassRelationTypeTBean();
		// Only a description is set; the type number is left for the store to fill in on the
		// returned bean.
		bean.setDescription("call");
		bean = stmp.addClassRelationType(bean);
		Assert.assertNotNull(bean);
		
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession)SessionFactory.openSession(SessionType.ClassRelationType);
		crtsession.delete(bean);
		crtsession.close();
	}
	
	@Test
	public void testGetClassRelationTypeByClassRelationDescription() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ClassRelationTypeTBean bean = new ClassRelationTypeTBean();
		bean.setDescription("call");
		bean = stmp.addClassRelationType(bean);
		
		// testAddClassRelationType also adds a row described call. If one of those is left behind,
		// the lookup may return it, and the assertion still holds because only the description is
		// compared.
		ClassRelationTypeTBean crtbean =  stmp.getClassRelationTypeByClassRelationDescription("call");
		Assert.assertEquals("call", crtbean.getDescription());
		
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession)SessionFactory.openSession(SessionType.ClassRelationType);
		crtsession.delete(bean);
		crtsession.close();
	}

	@Test
	public void testGetClassRelationTypeByRelationType() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ClassRelationTypeTBean bean = new ClassRelationTypeTBean();
		bean.setDescription("call");
		bean = stmp.addClassRelationType(bean);
		
		// The type number the store assigned in addClassRelationType is used to read the same row
		// back.
		ClassRelationTypeTBean crtbean =  stmp.getClassRelationTypeByRelationType(bean.getClassRelationType());
		Assert.assertEquals("call", crtbean.getDescription());
		
		// The test expects no type row numbered 1026. A single-row lookup that finds nothing
		// returns null here rather than an empty bean.
		crtbean =  stmp.getClassRelationTypeByRelationType(1026);
		Assert.assertNull(crtbean);
		
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession)SessionFactory.openSession(SessionType.ClassRelationType);
		crtsession.delete(bean);
		crtsession.close();
	}

	@Test
	public void testAddEnvironment() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		EnvironmentTBean bean = new EnvironmentTBean();
		// Type 4 and id 5 are set by hand, and neither refers to a row this test created.
		bean.setEnvironmentType(4);
		bean.setId(5);
		bean.setValue("1234.jars;auh.jars");
		bean = stmp.addEnvironment(bean);
		Assert.assertNotNull(bean);
		
		EnvironmentSession esession = (EnvironmentSession)SessionFactory.openSession(SessionType.Environment);
		esession.delete(bean);
		esession.close();
	}
	@Test
	public void testGetEnvironmentByExecutionRecordId(){
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		EnvironmentTBean bean = new EnvironmentTBean();
		bean.setEnvironmentType(4);
		bean.setId(5);
		bean.setValue("1234.jars;auh.jars");
		bean = stmp.addEnvironment(bean);
		
		// The number 5 is the same one set as the environment's id above. assertNotNull also
		// passes for an empty list, so this does not show that the row was found.
		List list = stmp.getEnvironmentByExecutionRecordId(5);
		Assert.assertNotNull(list);
		
		EnvironmentSession esession = (EnvironmentSession)SessionFactory.openSession(SessionType.Environment);
		esession.delete(bean);
		esession.close();
	}
	
	@Test
	public void testAddEnvironmentType() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		EnvironmentTypeTBean bean = new EnvironmentTypeTBean();
		bean.setDescription("for test");
		// As with relation types, the type number is filled in by the store and read back from the
		// returned bean.
		bean = stmp.addEnvironmentType(bean);
		Assert.assertNotNull(bean);
		
		EnvironmentTypeSession etsession = (EnvironmentTypeSession)SessionFactory.openSession(SessionType.EnvironmentType);
		etsession.delete(bean);
		etsession.close();
	}
	
	@Test
	public void testGetEnvironmentTypeByType() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		EnvironmentTypeTBean bean = new EnvironmentTypeTBean();
		bean.setDescription("for test");
		bean = stmp.addEnvironmentType(bean);
		
		// The lookup uses the assigned type number and checks that the stored description comes
		// back unchanged.
		EnvironmentTypeTBean etbean =  stmp.getEnvironmentTypeByType(bean.getEnvironmentType());
		Assert.assertEquals("for test", etbean.getDescription());
		
		// A type number with no row gives null rather than an empty bean, the same as the
		// relation-type lookup.
		etbean =  stmp.getEnvironmentTypeByType(1026);
		Assert.assertNull(etbean);
		
		EnvironmentTypeSession etsession = (EnvironmentTypeSession)SessionFactory.openSession(SessionType.EnvironmentType);
		etsession.delete(bean);
		etsession.close();
	}
	
	@Test
	public void testGetEnvironmentTypeByEnvironmentTypeDescription() {
		
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		EnvironmentTypeTBean bean = new EnvironmentTypeTBean();
		bean.setDescription("for test description");
		bean = stmp.addEnvironmentType(bean);
		// The description is taken from the returned bean, so the lookup uses exactly the text
		// that was stored.
		EnvironmentTypeTBean etbean =  stmp.getEnvironmentTypeByEnvironmentTypeDescription(bean.getDescription());
		Assert.assertEquals("for test description", etbean.getDescription());
		
		// This text differs from the stored description, so the lookup is expected to miss and
		// return null.
		etbean =  stmp.getEnvironmentTypeByEnvironmentTypeDescription("fo test null");
		Assert.assertNull(etbean);
		
		EnvironmentTypeSession etsession = (EnvironmentTypeSession)SessionFactory.openSession(SessionType.EnvironmentType);
		etsession.delete(bean);
		etsession.close();
	}

	@Test
	public void testAddExecutionRecord() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ExecutionRecordTBean bean = new ExecutionRecordTBean();
		// Project 1 and execution number 1 are plain numbers; the call tree and output are stored
		// as given.
		bean.setProjectId(1);
		bean.setExecutionNumber(1);
		bean.setCallTree("<calltree></calltree>");
		bean.setOutput("for test");
		bean = stmp.addExecutionRecord(bean);
		Assert.assertNotNull(bean);
		
		ExecutionRecordSession ersession = (ExecutionRecordSession)SessionFactory.openSession(SessionType.ExecutionRecord);
		ersession.delete(bean);
		ersession.close();
	}
	
	@Test
	public void testGetExecutionRecordByProjectId() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		ExecutionRecordTBean bean = new ExecutionRecordTBean();
		// Project 1111 appears in no other test here (the others use 1 and 2222), so the project
		// query should return exactly this one row.
		bean.setProjectId(1111);
		bean.setExecutionNumber(1);
		bean.setCallTree("<calltree></calltree>");
		bean.setOutput("for test");
		bean = stmp.addExecutionRecord(bean);
		
		List list = stmp.getExecutionRecordByProjectId(1111);
		Assert.assertEquals(1, list.size());
		// The generated id of the returned bean must match the id of the single row that the query
		// found.
		Assert.assertEquals(bean.getId(), ((ExecutionRecordTBean)list.get(0)).getId());
		
		ExecutionRecordSession ersession = (ExecutionRecordSession)SessionFactory.openSession(SessionType.ExecutionRecord);
		ersession.delete(bean);
		ersession.close();
	}

	@Test
	public void testAddMethod() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		
		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		// The class exists only so the method below has a real class id to point at.
		cbean = impl.addClass(cbean);
		
		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);
		Assert.assertNotNull(mbean);
		
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	
	@Test
	public void testGetAllMethod() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		List<MethodTBean> list = new LinkedList<MethodTBean>();
		
		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		// A single class owns all ten methods added in the loop below.
		cbean.setDescription("fro test");
		cbean.setPackageId(1L);
		cbean = stmp.addClass(cbean);
		
		for (int i = 0; i < 10; i++) {
			MethodTBean bean = new MethodTBean();
			bean.setClassId(cbean.getClassId());
			bean.setMethodName(new StringBuilder().append("connection").append(i).toString());
			bean.setDescription(new StringBuilder().append("database connection").append(i).toString());
			bean.setRetType("void");
			bean = stmp.addMethod(bean);
			list.add(bean);
		}
		// Only non-null is asserted, because job 1 may also hold methods from other tests.
		List allClassList = stmp.getAllMethod();
		Assert.assertNotNull(allClassList);
		
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		Iterator<MethodTBean> it = list.iterator();
		while (it.hasNext()) {
			MethodTBean bean = it.next();
			msession.delete(bean);
		}
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	
	@Test
	public void testGetMethodByClassId() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		List<MethodTBean> list = new LinkedList<MethodTBean>();

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("for test");
		cbean.setPackageId(1L);
		cbean = stmp.addClass(cbean);
		
		// All ten methods share the new class's id and get names connection0 to connection9.
		for (int i = 0; i < 10; i++) {
			MethodTBean bean = new MethodTBean();
			bean.setClassId(cbean.getClassId());
			bean.setMethodName(new StringBuilder().append("connection").append(i).toString());
			bean.setDescription(new StringBuilder().append("database connection").append(i).toString());
			bean.setRetType("void");
			bean = stmp.addMethod(bean);
			list.add(bean);
		}

		// The new class owns only these ten methods, so exactly ten come back. The index loop then
		// expects them in insertion order, with connection0 first.
		List mlist = stmp.getMethodByClassId(cbean.getClassId());
		Assert.assertEquals(10, mlist.size());
		for (int i = 0; i < 10; i++) {
			Assert.assertEquals(list.get(i).getMethodId(), ((MethodTBean)mlist.get(i)).getMethodId());
		}

		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		Iterator<MethodTBean> it = list.iterator();
		while (it.hasNext()) {
			MethodTBean bean = it.next();
			msession.delete(bean);
		}
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testGetMethodByName() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		// No other test uses this method name, so the name lookup should find just this one row.
		mbean.setMethodName("testname15wfh76");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		List list = impl.getMethodByName("testname15wfh76");
		Assert.assertEquals(1, list.size());
		Assert.assertEquals(mbean.getMethodId(), ((MethodTBean)list.get(0)).getMethodId());

		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testGetMethodByParameterId() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		ParameterTBean pbean = new ParameterTBean();
		pbean.setMethodId(mbean.getMethodId());
		pbean.setParameterPosition(1L);
		pbean.setParameterType("String");
		pbean.setDescription("for test");
		pbean = impl.addParameter(pbean);

		// The parameter leads back to its single owning method, so one bean is returned rather
		// than a list.
		MethodTBean mtbean = impl.getMethodByParameterId(pbean.getParameterId());
		Assert.assertEquals(mbean.getMethodId(), mtbean.getMethodId());

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		psession.delete(pbean);
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testAddPackage() {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		PackageTBean bean = new PackageTBean();
		// The package is stored under project 1 with a dotted name; only non-null of the result is
		// checked.
		bean.setPackageName("cn.org.beltavex.sdp");
		bean.setProjectId(1L);
		bean = stmp.addPackage(bean);
		Assert.assertNotNull(bean);
		
		PackageSession psession = (PackageSession)SessionFactory.openSession(SessionType.Package);
		psession.delete(bean);
		psession.close();
	}

	@Test
	public void testAddParameter() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		ParameterTBean pbean = new ParameterTBean();
		pbean.setMethodId(mbean.getMethodId());
		pbean.setParameterPosition(1L);
		pbean.setParameterType("String");
		pbean.setDescription("for test");
		pbean = impl.addParameter(pbean);
		Assert.assertNotNull(pbean);

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		psession.delete(pbean);
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testGetAllParameter() {
		// The class, the method and all ten parameters below are written through this job-2 store,
		// so they all land in job 2.
		ClassStorageImpl impl = new ClassStorageImpl(2L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		List<ParameterTBean> list = new LinkedList<ParameterTBean>();
		for (int i = 0; i < 10; i++) {
			ParameterTBean pbean = new ParameterTBean();
			pbean.setMethodId(mbean.getMethodId());
			// Positions run from 1 to 10, i + 1 for loop index i, so each parameter has its own
			// place.
			pbean.setParameterPosition(i + 1);
			pbean.setParameterType("String");
			pbean.setDescription(new StringBuilder().append("for test").append(i).toString());
			pbean = impl.addParameter(pbean);
			list.add(pbean);
		}
		// getAllParameter reads every parameter of the job. Job 2 is this test's alone, so the count
		// of 10 holds even when other tests left rows, and the index loop below expects them in the
		// order they were added.
		List plist = impl.getAllParameter();
		Assert.assertEquals(10, plist.size());
		for (int i = 0; i < 10; i++) {
			Assert.assertEquals(list.get(i).getParameterId(), ((ParameterTBean)plist.get(i)).getParameterId());
		}

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		for (int i = 0; i < 10; i++) {
			psession.delete(list.get(i));
		}
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	@Test
	public void testGetParameterByClassId(){
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		List<ParameterTBean> list = new LinkedList<ParameterTBean>();
		for (int i = 0; i < 10; i++) {
			ParameterTBean pbean = new ParameterTBean();
			pbean.setMethodId(mbean.getMethodId());
			pbean.setParameterPosition(i + 1);
			pbean.setParameterType("String");
			pbean.setDescription(new StringBuilder().append("for test").append(i).toString());
			pbean = impl.addParameter(pbean);
			list.add(pbean);
		}
		// The query goes from the class to its methods and on to their parameters. The new class
		// has a single method, so all ten parameters come from it, in the order they were added.
		List plist = impl.getParameterByClassId(cbean.getClassId());
		Assert.assertEquals(10, plist.size());
		for (int i = 0; i < 10; i++) {
			Assert.assertEquals(list.get(i).getParameterId(), ((ParameterTBean)plist.get(i)).getParameterId());
		}

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		for (int i = 0; i < 10; i++) {
			psession.delete(list.get(i));
		}
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	
	@Test
	public void testGetParameterByMethodId(){
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		List<ParameterTBean> list = new LinkedList<ParameterTBean>();
		for (int i = 0; i < 10; i++) {
			ParameterTBean pbean = new ParameterTBean();
			pbean.setMethodId(mbean.getMethodId());
			pbean.setParameterPosition(i + 1);
			pbean.setParameterType("String");
			pbean.setDescription(new StringBuilder().append("for test").append(i).toString());
			pbean = impl.addParameter(pbean);
			list.add(pbean);
		}
		// This is the direct one-link query: all ten rows carry this method id and are expected
		// back in insertion order.
		List plist = impl.getParameterByMethodId(mbean.getMethodId());
		Assert.assertEquals(10, plist.size());
		for (int i = 0; i < 10; i++) {
			Assert.assertEquals(list.get(i).getParameterId(), ((ParameterTBean)plist.get(i)).getParameterId());
		}

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		for (int i = 0; i < 10; i++) {
			psession.delete(list.get(i));
		}
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}
	
	@Test
	public void testGetParameterByName(){
		ClassStorageImpl impl = new ClassStorageImpl(1L);

		ClassTBean cbean = new ClassTBean();
		cbean.setClassName("test");
		cbean.setDescription("");
		cbean.setPackageId(1L);
		cbean = impl.addClass(cbean);

		MethodTBean mbean = new MethodTBean();
		mbean.setClassId(cbean.getClassId());
		mbean.setDescription("");
		mbean.setMethodName("test");
		mbean.setRetType("void");
		mbean = impl.addMethod(mbean);

		ParameterTBean pbean = new ParameterTBean();
		pbean.setMethodId(mbean.getMethodId());
		pbean.setParameterPosition(1L);
		// The search string is put in the parameter type. No name field is set on the bean, so
		// getParameterByName must match the row through its type.
		pbean.setParameterType("String16wfe56");
		pbean.setDescription("for test");
		pbean = impl.addParameter(pbean);

		List list = impl.getParameterByName("String16wfe56");
		Assert.assertEquals(1, list.size());
		Assert.assertEquals(pbean.getParameterId(), ((ParameterTBean)list.get(0)).getParameterId());

		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		psession.delete(pbean);
		psession.close();
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		msession.delete(mbean);
		msession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(cbean);
		csession.close();
	}

	@Test
	public void testGetClassRelationGivesDestinations() {
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		ClassTBean src = new ClassTBean();
		// Only the class name is set on src and dst; package and description are left empty, and
		// addClass accepts that.
		src.setClassName("part");
		src = impl.addClass(src);
		ClassTBean dst = new ClassTBean();
		dst.setClassName("whole");
		dst = impl.addClass(dst);
		// No "dependency" type row exists yet, so there is no relation.
		Assert.assertEquals(0, impl.getClassRelation(src.getClassId(), ClassRelationType.dependency).size());

		ClassRelationTypeTBean type = new ClassRelationTypeTBean();
		// The description matches the name of the enum constant used in the queries, which is how
		// ClassRelationType.dependency reaches this row.
		type.setDescription("dependency");
		type = impl.addClassRelationType(type);
		ClassRelationTBean relation = new ClassRelationTBean();
		relation.setSrc(src.getClassId());
		relation.setDst(dst.getClassId());
		// The relation stores the number assigned to the new type row, not the enum constant
		// itself.
		relation.setClassRelationType(type.getClassRelationType());
		relation = impl.addClassRelation(relation);

		// Once the type row exists, the query finds the relation and returns the destination
		// classes as ClassTBean rows, not as relation rows.
		List list = impl.getClassRelation(src.getClassId(), ClassRelationType.dependency);
		Assert.assertEquals(1, list.size());
		Assert.assertEquals("whole", ((ClassTBean)list.get(0)).getClassName());
		// Asking from dst finds nothing, so the lookup follows relations only from source to
		// destination.
		Assert.assertEquals(0, impl.getClassRelation(dst.getClassId(), ClassRelationType.dependency).size());

		// The relation is removed first, then its type row, and then both classes, the reverse of
		// the order they were created.
		ClassRelationSession crsession = (ClassRelationSession)SessionFactory.openSession(SessionType.ClassRelation);
		crsession.delete(relation);
		crsession.close();
		ClassRelationTypeSession crtsession = (ClassRelationTypeSession)SessionFactory.openSession(SessionType.ClassRelationType);
		crtsession.delete(type);
		crtsession.close();
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		csession.delete(src);
		csession.delete(dst);
		csession.close();
	}

	@Test
	public void testGetAllExecutionRecord() {
		// Job 3 is this test's alone, so the whole-table count sees no rows left by other tests.
		ClassStorageImpl stmp = new ClassStorageImpl(3L);
		// Only the project and execution number are set; the call tree and output are left empty.
		ExecutionRecordTBean bean = new ExecutionRecordTBean();
		bean.setProjectId(2222);
		bean.setExecutionNumber(3);
		bean = stmp.addExecutionRecord(bean);

		ExecutionRecordSession ersession = (ExecutionRecordSession)SessionFactory.openSession(SessionType.ExecutionRecord);
		// The session is opened after the job-3 store, and its getAll reads the whole table of
		// whichever job is current.
		List list = ersession.getAll();
		Assert.assertEquals(1, list.size());
		// Execution number 3 tells this row apart from the execution number 1 rows that other
		// tests write.
		Assert.assertEquals(3, ((ExecutionRecordTBean)list.get(0)).getExecutionNumber());
		ersession.delete(bean);
		ersession.close();
	}

	@Test
	public void testLookupsOnAJobWithoutTablesGiveNull() {
		// The store is built for job 1, but the job is then switched on the shared statement
		// manager, and impl's later calls follow that switch. The job is therefore not fixed per
		// store.
		ClassStorageImpl impl = new ClassStorageImpl(1L);
		// Job 5 has no tables, so each lookup's first query fails with an SQL error.
		SqlStatementManager.singleInstance().setJobId(5L);
		// Session get takes its key as an Object array; here it holds a single Long 1.
		Object[] one = new Object[] {new Long(1)};

		// A failed query returns null for single-row and list lookups alike. A list query that
		// runs and finds no rows returns an empty list instead, as the relation test shows.
		Assert.assertNull(impl.getClassRelationTypeByRelationType(1));
		Assert.assertNull(impl.getClassRelationTypeByClassRelationDescription("call"));
		// Sessions opened directly behave like the store here: get and getByPackageId also give
		// null once the query fails.
		ParameterSession psession = (ParameterSession)SessionFactory.openSession(SessionType.Parameter);
		Assert.assertNull(psession.get(one));
		psession.close();
		Assert.assertNull(impl.getParameterByMethodId(1));
		Assert.assertNull(impl.getParameterByName("String"));
		Assert.assertNull(impl.getAllParameter());
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		Assert.assertNull(csession.get(one));
		Assert.assertNull(csession.getByPackageId(one));
		csession.close();
		Assert.assertNull(impl.getClassByName("test"));
		Assert.assertNull(impl.getAllClass());
		MethodSession msession = (MethodSession)SessionFactory.openSession(SessionType.Method);
		Assert.assertNull(msession.get(one));
		msession.close();
		Assert.assertNull(impl.getMethodByClassId(1));
		Assert.assertNull(impl.getMethodByName("test"));
		Assert.assertNull(impl.getAllMethod());
		// Package lookups fail the same way, both through the session's get and getAll and through
		// the store's getPackage.
		PackageSession pksession = (PackageSession)SessionFactory.openSession(SessionType.Package);
		Assert.assertNull(pksession.get(one));
		Assert.assertNull(pksession.getAll());
		pksession.close();
		Assert.assertNull(impl.getPackage(1));
		ExecutionRecordSession ersession = (ExecutionRecordSession)SessionFactory.openSession(SessionType.ExecutionRecord);
		Assert.assertNull(ersession.getAll());
		ersession.close();
		// Execution records are checked last, both through the session's getAll and through the
		// project lookup.
		Assert.assertNull(impl.getExecutionRecordByProjectId(1));
	}

	@Test
	public void testNoArgumentStoreTakesNewestJob() {
		// Building a store for job 9 makes 9 the current job. Nothing else is done with this
		// store.
		new ClassStorageImpl(9L);
		ClassTBean bean = new ClassTBean();
		bean.setClassName("newest9");
		// The no-argument constructor leaves the current job as it is, so this class is written
		// into job 9.
		new ClassStorageImpl().addClass(bean);
		// Job 1 holds no newest9 class and job 9 holds exactly one. The write went to the job set
		// last, and each numbered constructor switches the job before its own query runs.
		Assert.assertEquals(0, new ClassStorageImpl(1L).getClassByName("newest9").size());
		Assert.assertEquals(1, new ClassStorageImpl(9L).getClassByName("newest9").size());
	}

	@Test
	public void testCloseShutsThePoolDown() throws Exception {
		ClassStorageImpl stmp = new ClassStorageImpl(1L);
		// The session is opened before Close, so the check below shows that Close also shuts a
		// connection a session already holds.
		ClassSession csession = (ClassSession)SessionFactory.openSession(SessionType.Class);
		stmp.Close();
		// isClosed is read from the session's own connection after Close has returned.
		Assert.assertTrue(csession.getConnection().isClosed());
		// a later store opens the pool again
		Assert.assertNotNull(new ClassStorageImpl(1L).getAllClass());
	}
}
