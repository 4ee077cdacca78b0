/*
 * Defines the user settings. Each Setting carries a display name, a default and an ordered list of
 * offered choices, and each SettingValue pairs a period with its display text.
 */
package com.norrilor.kypay.util;

import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

/**
 * User settings. 
 *
 */
public enum Setting {
	 /**
	  * The first SettingValue argument is the default (3 hours), and the rest form the choice list
	  * in display order, so the default also appears in that list; toString returns the name with
	  * its trailing space.
	  */
	 REFRESH_FREQUENCY		("Checking for New Data ",
			 Setting.SettingValue.REFRESH_3_HOURS,
			 Setting.SettingValue.REFRESH_30_SEC,
			 Setting.SettingValue.REFRESH_1_MIN,
			 Setting.SettingValue.REFRESH_5_MINS,
			 Setting.SettingValue.REFRESH_15_MINS,
			 Setting.SettingValue.REFRESH_30_MINS,
			 Setting.SettingValue.REFRESH_45_MINS,
			 Setting.SettingValue.REFRESH_1_HOUR,
			 Setting.SettingValue.REFRESH_3_HOURS,
			 Setting.SettingValue.REFRESH_6_HOURS,
			 Setting.SettingValue.REFRESH_1_DAY,
			 Setting.SettingValue.REFRESH_MANUAL_ONLY);

	protected String name; 
	protected SettingValue[] values;
	protected SettingValue deefault;

	private Setting(String name, SettingValue deefault, SettingValue... values){
		this.name=name;
		this.values=values;
		this.deefault=deefault;
	
	}

	/**
	 * Returns the field's own array, so a caller that changes it changes the choices for everyone
	 * using this constant.
	 */
	public final SettingValue[] getSettingValues(){	return this.values; }

	public final SettingValue getDefault(){ return this.deefault;	}

	@Override
	public final String toString(){return name;}

	/**
	 * Each timed choice holds a Joda Seconds; for example, REFRESH_1_MIN holds
	 * Minutes.minutes(1).toStandardSeconds(), which is 60 seconds, shown as "1 minute".
	 */
	public static enum SettingValue {
		REFRESH_30_SEC		(Seconds.seconds(30), 				"30 seconds"),
		REFRESH_1_MIN		(Minutes.minutes(1).toStandardSeconds(), "1 minute"),
		REFRESH_5_MINS		(Minutes.minutes(5).toStandardSeconds(), 			"5 minutes"),
		REFRESH_15_MINS		(Minutes.minutes(15).toStandardSeconds(), 			"15 minutes"),
		REFRESH_30_MINS		(Minutes.minutes(30).toStandardSeconds(), 			"30 minutes"),
		REFRESH_45_MINS(Minutes.minutes(45).toStandardSeconds(), "45 minutes"),
		REFRESH_1_HOUR(Hours.hours(1).toStandardSeconds(), "1 hour"),
		REFRESH_3_HOURS		(Hours.hours(3).toStandardSeconds(), 				"3 hours"),
		REFRESH_6_HOURS		(Hours.hours(6).toStandardSeconds(), 				"6 hours"), 
		REFRESH_1_DAY		(Days.days(1).toStandardSeconds(), 				"1 day"),  
		/**
		 * Holds Minutes.MAX_VALUE, a Minutes rather than a Seconds, so code that reads getObject
		 * as Seconds must handle this choice separately.
		 */
		REFRESH_MANUAL_ONLY	(Minutes.MAX_VALUE, 						"Manual/Push");

		protected Object object;
		protected String text;

		private SettingValue(Object object){
			this.object = object;
			this.text=null;
		}
		private SettingValue(Object object, String text){
			this.object = object;
			this.text=text;
		}

		public final Object getObject(){ return object; }

		/**
		 * When no display text was given, falls back to the held object's own toString.
		 */
		@Override
		public final String toString(){return this.text!=null ? this.text:this.object.toString();}
	}
}
