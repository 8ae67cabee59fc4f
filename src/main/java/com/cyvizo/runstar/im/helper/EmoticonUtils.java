/*
 * Turns emoticon tokens, "emo" plus one or two digits, into image spans or into a replacement
 * string. buildSpannable skips empty messages and media-link messages, then starts
 * addEmoticonSpans. That method maps each token by reflection to the R.drawable field of the same
 * name and recurses past each span it sets.
 */
package com.cyvizo.runstar.im.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cyvizo.runstar.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {

	/**
	 * Spans the first match at or after start, then recurses from its end. The loop breaks after
	 * that match, so each call level handles one emoticon. An unknown name is skipped.
	 */
	public static void addEmoticonSpans(Context context, SpannableString spannable, 
			Pattern pattern,int start)throws IllegalAccessException,
			NoSuchFieldException {
	
		// Each call level rescans from the start of the text and skips matches before start, so
		// total scanning grows with the number of emoticons.
		Matcher matcher =pattern.matcher(spannable);
		//循环地获取匹配到的表情 
		while (matcher.find()) {
		    String emoticon = matcher.group();
		    if(matcher.start()<start){
		    	continue;
		    }
		    Field field;
		    try {
		    	// The lookup uses the exact matched text. The pattern ignores case, so "EMO5" gets
		    	// a span only if a field with that spelling exists.
		    	field = R.drawable.class.getDeclaredField(emoticon);//获取指定资源文件的指定字段的值,返回值是表情所对应的id
		    } catch (NoSuchFieldException e) {
		    	continue;
		    }
		    int resId = Integer.parseInt(field.get(null).toString());
		if(resId==0){
		    	continue;//如果不是一个有效的表情,我们跳过
		    }
		   Drawable drawable = context.getResources().getDrawable(resId);//获取到表情，也就是一张图片
		   drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight() );//设置图片的位置
		    ImageSpan imgSpan = new ImageSpan(drawable);//创建跨度类
		    int start2=matcher.start();
		    int end=start2+emoticon.length();
		    spannable.setSpan(imgSpan, matcher.start(), end , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//替换表情
		    // Recursion stops once a span reaches the end of the text.
		    if(end<spannable.length()){
		    	addEmoticonSpans(context,spannable,pattern,end);
		    }
		    break;
		}
		 
		
	}

	public static SpannableString buildSpannable(Context context,String message){
		SpannableString spannable=new SpannableString(message);
		if(message.length()>0 && !message.equals("")){
			if(!(message.contains("content:VoiceUri/")||message.contains("content:VedioUri/")||message.contains("content:PicUri/"))){
				//表情符号的正则表达式   
				String zhengze = "emo[0-9]{2}|emo[0-9]";  
				Pattern emoPattern= Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);  
				try {
					addEmoticonSpans(context,spannable,emoPattern,0);
				} catch (Exception e) {
				} 
			}
		}
		else{
			// An empty message returns null, not an empty spannable.
			spannable=null;
		}
		
		return spannable;
	}
	
	public static String replaceEmoticons(String message,String newReg){
		//表情符号的正则表达式   
		String zhengze = "emo[0-9]{2}|emo[0-9]";  
		Pattern myPattern= Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);   
		 StringBuffer sbr = new StringBuffer();  
		 Matcher m = myPattern.matcher(message);  
		 try {
			while (m.find()) {  
			     String s = m.group();  
			     if(s!=null){
			    	 // newReg is inserted literally, so "$" and "\" in it are kept as they are.
			    	 m.appendReplacement(sbr, Matcher.quoteReplacement(newReg));  
			     }
			}  
			m.appendTail(sbr);  
		} catch (Exception e) {
		} 
		 
		 // Every token is replaced; for example, "hi emo05!" with "[face]" gives "hi [face]!".
		 return sbr.toString();
	}
}
