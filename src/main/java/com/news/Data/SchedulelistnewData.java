package com.news.Data;

public class SchedulelistnewData
{
	private String title;
	private String start;
	private String end;
	private String image;
	private String dateTimeForReminder;
	private boolean reminderSet;

	public String getTitle() {
		return title;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getImage() {
		return image;
	}

	public String getDateTimeForReminder() {
		return dateTimeForReminder;
	}

	public void setDateTimeForReminder(String dateTimeForReminder) {
		this.dateTimeForReminder = dateTimeForReminder;
	}

	public boolean isReminderSet() {
		return reminderSet;
	}

	public void setReminderSet(boolean reminderSet) {
		this.reminderSet = reminderSet;
	}
}
