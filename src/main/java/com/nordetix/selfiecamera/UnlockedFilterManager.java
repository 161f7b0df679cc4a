package com.nordetix.selfiecamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockedFilterManager {
	private static List<String> unlockedFilters=new ArrayList<String>();
	
	public static List<String> getUnlockedFilters(){
		return unlockedFilters;
	}
	
	public static void unlockFilter(String filterId){
		// Keeps each id at most once, so repeated unlocks do not grow the saved string.
		if(!unlockedFilters.contains(filterId)){
			unlockedFilters.add(filterId);
		}
	}
	
	public static void loadUnlockedFilters(){
		String pre = ApplicationPreference.getStringSafe("UnlockedFilter");
		// A stored empty list "[]" comes back as one empty-string entry, not an empty list.
		if(pre!=null){
			// The saved value is the List.toString() form, so stripping brackets and spaces then
			// splitting on commas restores the ids; ids containing commas, spaces or brackets
			// would not survive the round trip.
			List<String> list=Arrays.asList(pre.replace("[", "").replace("]", "").replace(" ", "").split(","));
			unlockedFilters.clear();
			unlockedFilters.addAll(new ArrayList<String>(list));
		}
	}
	
	public static void saveUnlockedFilters(){
		ApplicationPreference.getPref().edit().putString("UnlockedFilter", unlockedFilters.toString()).commit();
	}

}
