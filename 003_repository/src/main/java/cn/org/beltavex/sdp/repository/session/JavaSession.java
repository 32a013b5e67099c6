/*
 * Reads and writes rows of a java table through one JDBC connection, which a caller supplies with
 * setConnection before any other call. Each operation looks up a named statement under "javaTable"
 * from the SqlStatementManager singleton and has SqlHelper.getFinalSql fill in string parameters.
 * It then runs the SQL on a fresh Statement and maps result columns onto JavaTBean by position.
 * Failures are printed to standard error and returned as false or null rather than thrown. save
 * relies on get to read back the generated id by job id and URL.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JavaTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 操作JavaTBean的数据库会话实体类,实现取得，存储，删除和取得所有的相关操作.
 * 
 */
public class JavaSession implements DBSession {
	//当前连接
	private Connection conn = null;
	/**
	 * Kept as a field rather than a local and reassigned by every operation, so one session runs
	 * one statement at a time; save depends on get replacing it.
	 */
	private Statement cmd = null;
	/**
	 * Set only by the query methods get and getAll, which close it in their finally blocks.
	 */
	private ResultSet result = null;
	
	/**
	 * 关闭会话
	 * 
	 */
	public void close() {
		// Only SQLException is caught here, so calling close before setConnection lets a
		// NullPointerException escape.
		try {
			conn.close();
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		}
	}
	
	/**
	 * 删除传入对象对应的数据库记录.
	 * 
	 * @param obj 指定的记录
	 * @return 删除是否成功
	 */
	public boolean delete(Object obj) {
		// 检查要删除的对象是否有效
		if(!assertValid(obj)) {
			// Null or a non-JavaTBean object is rejected before any SQL is built.
			return false;
		}
		JavaTBean javaBean = (JavaTBean)obj;
		// Job id first, then URL: the same pair that get uses as its lookup key.
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(javaBean.getJobId()));
		paras.add(javaBean.getUrl());
		SqlStatementManager sqlStatementMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(sqlStatementMgr.getSqlStatement(
				"javaTable", "deleteOpr"), paras);
		try {
			// An update count of 0 means no record matched the job id and URL, and it is reported
			// as failure just like an exception.
			cmd = conn.createStatement();
			// 删除记录
			if(cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		} finally {
			// This runs on every exit path, including the early false return for a zero update
			// count.
			try {
	            cmd.close();
            } catch (SQLException e) {
            	System.err.println(e.getMessage());
				e.printStackTrace(System.err);
            }
		}

		return true;
	}

	/**
	 * 删除所有满足传入job条件的数据.
	 * 
	 * @param jobId job的编号
	 * @return 清除是否成功
	 */
	public boolean clear(long jobId) {
		// Only the job id is passed, so every row of that job is removed. A job with no rows makes
		// executeUpdate return 0 and the method return false.
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		SqlStatementManager sqlStatementMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(sqlStatementMgr.getSqlStatement(
				"javaTable", "clearOpr"), paras);
		try {
			cmd = conn.createStatement();
			// 删除对应job的所有记录
			if(cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		} finally {
			try {
	            cmd.close();
            } catch (SQLException e) {
            	System.err.println(e.getMessage());
				e.printStackTrace(System.err);
            }
		}
		
		return true;
	}

	/**
	 * 取得满足传入条件的记录.
	 * 
	 * @param parameters 查询的条件，依次为job编号和url
	 * @return 满足传入条件的数据库记录
	 */
	public Object get(Object[] parameters) {
		if(parameters == null || parameters.length != 2 
				|| !(parameters[0] instanceof String) 
				|| !(parameters[1] instanceof String)
				) {
			return null;
		}
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		SqlStatementManager sqlStatementMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(sqlStatementMgr.getSqlStatement(
				"javaTable", "getOpr"), paras);
		JavaTBean javaBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// 构造取得的记录
			if(result.next()) {
				// Only the first matching row is mapped. Columns are read by position: 1 id, 2
				// name, 3 path, 4 url, 5 description, 6 version, 7 project id.
				javaBean = new JavaTBean();
				javaBean.setId(result.getLong(1));
				javaBean.setName(result.getString(2));
				javaBean.setPath(result.getString(3));
				javaBean.setUrl(result.getString(4));
				javaBean.setDescription(result.getString(5));
				javaBean.setVersion(result.getString(6));
				// The job id is parsed from parameters[0] rather than read from the row; a
				// non-numeric value reaches the generic catch and yields null.
				javaBean.setJobId(Long.parseLong((String)parameters[0]));
				javaBean.setProjectId(result.getLong(7));
			} else {
				// No matching row yields null, which callers such as save must handle.
				return null;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		} finally {
			try {
	            cmd.close();
				result.close();
            } catch (SQLException e) {
            	System.err.println(e.getMessage());
				e.printStackTrace(System.err);
            }
		}

		return javaBean;
	}

	/**
	 * 返回内部使用的连接.
	 * 
	 * @return 内部使用的数据库连接
	 */
	public Connection getConnection() {
		return conn;
	}

	/**
	 * 将传入的对象插入或更新到数据库中.
	 * 由于java表使用id作为自动增长主键，该对象中的id属性会被设置为在java表中对应实体的id值.
	 * 
	 * @param obj 要插入或更新的对象
	 * @return 操作是否成功
	 */
	public boolean save(Object obj) {
		if(!assertValid(obj)) {
			return false;
		}
		JavaTBean javaBean = (JavaTBean)obj;
		// Seven values in the order job id, name, path, url, description, version, project id,
		// with the two long fields passed as decimal strings.
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(javaBean.getJobId()));
		paras.add(javaBean.getName());
		paras.add(javaBean.getPath());
		paras.add(javaBean.getUrl());
		paras.add(javaBean.getDescription());
		paras.add(javaBean.getVersion());
		paras.add(Long.toString(javaBean.getProjectId()));
		SqlStatementManager sqlStatementMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(sqlStatementMgr.getSqlStatement(
				"javaTable", "saveOpr"), paras);
		try {
			cmd = conn.createStatement();
			// 存储记录
			if(cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
			// The insert statement is closed here because get assigns its own Statement to the
			// shared cmd field, so the finally block below only reaches get's statement.
			cmd.close();
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(javaBean.getJobId());
			parameters[1] = javaBean.getUrl();
			// If get finds no row it returns null, getId then throws NullPointerException, and the
			// catch below makes save return false even though the insert already ran.
			long id = ((JavaTBean)get(parameters)).getId();
			javaBean.setId(id);
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		} finally {
			try {
	            cmd.close();
            } catch (SQLException e) {
            	System.err.println(e.getMessage());
				e.printStackTrace(System.err);
            }
		}

		return true;
	}

	/**
	 * 取得job对应的所有java表数据.
	 * 
	 * @param jobId job的编号
	 * @return 与当前job关联的所有java表数据
	 */
	public List getAll(long jobId) {
		SqlStatementManager sqlStatementMgr = SqlStatementManager.singleInstance();
		List<String> paras = new LinkedList<String>();
		// The job id is the only parameter.
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(sqlStatementMgr.getSqlStatement(
				"javaTable", "getAllOpr"), paras);
		// Stays empty when the job has no rows, while any failure returns null instead, so callers
		// can tell no rows from an error.
		List<JavaTBean> javas = new LinkedList<JavaTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// 构造取得的记录
			while(result.next()) {
				JavaTBean javaBean = new JavaTBean();
				javaBean.setId(result.getLong(1));
				javaBean.setName(result.getString(2));
				javaBean.setPath(result.getString(3));
				javaBean.setUrl(result.getString(4));
				javaBean.setDescription(result.getString(5));
				javaBean.setVersion(result.getString(6));
				// The job id comes from the argument, not from the row.
				javaBean.setJobId(jobId);
				javaBean.setProjectId(result.getLong(7));
				javas.add(javaBean);
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		} finally {
			try {
	            cmd.close();
				result.close();
            } catch (SQLException e) {
            	System.err.println(e.getMessage());
				e.printStackTrace(System.err);
            }
		}
		
		return javas;
	}

	/**
	 * 设置内部使用的连接.
	 * 
	 * @param conn 要使用的数据库连接
	 */
	public void setConnection(Connection conn) {
		// Only the reference is stored; a previously set connection is not closed here.
		this.conn = conn;
	}
	
	/**
	 * 检查传入对象是否有效.
	 * 
	 * @param obj 待检查的对象
	 * @return 传入对象是否有效
	 */
	private boolean assertValid(Object obj) {
		if(obj == null || !(obj instanceof JavaTBean)){
			return false;
		}

		return true;
	}
}
