/*
 * Orders InstalledApp entries by the letter that PinyinHelper gives for the first character of
 * each name, compared case-insensitively. An empty or null name uses "#" instead.
 */
package com.quadanor.market.util;

import android.text.TextUtils;

import com.quadanor.market.member.InstalledApp;

import java.util.Comparator;

public final class PinyinNameComparator implements Comparator {
	
	PinyinHelper letterConverter;
	
	public PinyinNameComparator() {
		super();
		letterConverter = PinyinHelper.getInstance();		
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		InstalledApp item1 = (InstalledApp) arg0;
		InstalledApp item2 = (InstalledApp) arg1;
	    String pinyin1 = "";
	    String pinyin2 = "";
		if(TextUtils.isEmpty(item1.name)&&TextUtils.isEmpty(item2.name)){
			pinyin1="#";
			pinyin2="#";
		}else if(TextUtils.isEmpty(item1.name)){
			pinyin1="#";
			pinyin2=letterConverter.toLetter(item2.name.charAt(0));
		}else if(TextUtils.isEmpty(item2.name)){
			pinyin2="#";
			pinyin1=letterConverter.toLetter(item1.name.charAt(0));
		} else {
			pinyin1=letterConverter.toLetter(item1.name.charAt(0));
			pinyin2=letterConverter.toLetter(item2.name.charAt(0));
		}
		// Only the first character matters, so names that share it compare as 0. "#" (code 35)
		// sorts before any uppercase letter or digit.
		return pinyin1.toUpperCase().compareTo(pinyin2.toUpperCase());
	}
}
