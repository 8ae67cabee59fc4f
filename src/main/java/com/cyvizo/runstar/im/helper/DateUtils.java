/*
 * Formats epoch-millisecond timestamps and Date objects as text and parses text back, using fixed
 * patterns in the JVM's default time zone. Most methods build a new SimpleDateFormat per call.
 * formatNow is the only one that uses the shared dateTimeFormat, and currentDateTime records the
 * moment it formats in lastTimeMillis.
 */
package com.cyvizo.runstar.im.helper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	static final SimpleDateFormat dateTimeFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Set when the class loads and overwritten by each currentDateTime call with the moment it
	 * formatted.
	 */
	static long lastTimeMillis=System.currentTimeMillis();
	
	/**
	 * 格式化日期
	 * @param timestamp
	 * @return
	 */
	public static String formatDateTime(long timestamp){
		String datetime="";
		// Zero and negative timestamps yield "" rather than a date near the epoch, so 0 can mean
		// "no time".
		if(timestamp>0){
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datetime=df.format(new Date(timestamp));
		}
		return datetime;
	}
	/**
	 * 格式化短日期时间（月日时分）
	 * @param timestamp
	 * @return
	 */
	public static String formatShortTime(long timestamp){
		String datetime="";
		// Timestamps of zero or below give "", the same rule as formatDateTime.
		if(timestamp>0){
			SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm");
			datetime=df.format(new Date(timestamp));
		}
		return datetime;
	}

	static DateFormat localDateTimeFormat=DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
			DateFormat.SHORT);

	
	public static String currentDateTime() {
		lastTimeMillis=System.currentTimeMillis();
		return formatDateTime(lastTimeMillis);
	}
	
	/**
     * 格式化日期为字符串
     * 
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formater.format(date);
    }

    /**
     * 格式化当前日期为字符串
     * 
     * @return
     */
    public static String formatNow() {
    	long now=System.currentTimeMillis();
        return dateTimeFormat.format(new Date(now));
    }

    /**
     * 解析字符串为日期格式
     * 
     * @param str
     * @param format
     * @return
     */
    public static Date parseDate(String str, String format) {
        Date date = null;
        // Null or empty input returns null without parsing. A ParseException also ends in null, so
        // callers cannot tell the two cases apart.
        if (null != str && !str.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            try {
                date = formatter.parse(str);
            } catch (ParseException e) {
                date = null;
            }
        }
        return date;
    }

    /**
     * Gives the current time, not anything stored in the instance.
     */
    @Override
    public String toString() {
        return formatNow();
    }
    
    // 解析失败时原样返回输入
    public static String convertDateFormat(String date,String fromFormat,String toFormat){
    	String newDate="";
    	// Null or empty input skips parsing and returns "". For example, with fromFormat
    	// yyyy-MM-dd and toFormat dd/MM/yyyy, the same fields are reordered around slashes.
    	if(null!=date && !date.equals("")){
    		try {
    			SimpleDateFormat formatter = new SimpleDateFormat(fromFormat);
    			Date d=formatter.parse(date);
    			formatter = new SimpleDateFormat(toFormat);
    			newDate=formatter.format(d);
    		} catch (ParseException e) {
    			newDate=date;
    		}
    	}
    	
    	return newDate;
    }
}
