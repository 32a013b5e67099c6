/*
 * Adds execution records and lists, as a raw list, the ones belonging to a given project id.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.ExecutionRecordTBean;

import java.util.List;

public interface IExecutionRecord {
	public ExecutionRecordTBean addExecutionRecord(ExecutionRecordTBean executionRecordBean);
	public List getExecutionRecordByProjectId(long id);
}
