package com.nordetix.selfiecamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockedFilterManager {
	private static List<String> unlockedFilters=new ArrayList<String>();
	// The saved list is read on first use, so it survives a restart.
	private static boolean loaded;
	
	public static List<String> getUnlockedFilters(){
		if(!loaded){
			loadUnlockedFilters();
		}
		return unlockedFilters;
	}
	
	public static void unlockFilter(String filterId){
		// Keeps each id at most once, so repeated unlocks do not grow the saved string.
		if(!getUnlockedFilters().contains(filterId)){
			unlockedFilters.add(filterId);
		}
	}
	
	public static void loadUnlockedFilters(){
		loaded=true;
		String pre = ApplicationPreference.getStringSafe("UnlockedFilter");
		// A stored empty list "[]" comes back as one empty-string entry, not an empty list.
		if(pre!=null){
			// The saved value is the List.toString() form, so stripping the brackets then
			// splitting on ", " restores the ids; ids containing ", " or brackets would not
			// survive the round trip.
			List<String> list=Arrays.asList(pre.replace("[", "").replace("]", "").split(", "));
			unlockedFilters.clear();
			unlockedFilters.addAll(new ArrayList<String>(list));
		}
	}
	
	public static void saveUnlockedFilters(){
		ApplicationPreference.getPref().edit().putString("UnlockedFilter", getUnlockedFilters().toString()).commit();
	}

}
