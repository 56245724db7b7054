/*
 * Read-only holder for a reports response: an error number, its message and the report items. The
 * list is null when nothing sets it.
 */
package com.miviren.next.modelclass;

public class ReportData
{
	private int errNum;
	private String errMsg;
	private java.util.List<ReportItemData> reportsList;

	public int getErrNum() {
		return errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public java.util.List<ReportItemData> getReportsList() {
		return reportsList;
	}
}
