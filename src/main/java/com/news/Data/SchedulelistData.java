package com.news.Data;

public class SchedulelistData
{
	private java.util.ArrayList<SchedulelistnewData> detailScheduleList;

	public java.util.ArrayList<SchedulelistnewData> getDetailScheduleList() {
		return detailScheduleList;
	}
}
