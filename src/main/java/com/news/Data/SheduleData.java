package com.news.Data;

public class SheduleData
{
	private int errNum;
	private java.util.ArrayList<SchedulelistData> scheduleList;

	public int getErrNum() {
		return errNum;
	}

	public java.util.ArrayList<SchedulelistData> getScheduleList() {
		return scheduleList;
	}
}
