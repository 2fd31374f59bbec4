/*
 * Holds the constants shared by the list screens, plus one mutable static slot that passes a
 * LeHuoBean from a list screen to its detail screen.
 */
package com.velretor.hb_mlib.utils;

import com.velretor.hb_mlib.beans.LeHuoBean;

/**
 * Service addresses, the ids of the list categories, and the 乐活 record handed to its detail
 * screen.
 */
public class GlobalConfig {
	/** Article service: Announcements lists and GetWebInfo articles. */
	public static final String SourceShare = "http://sourceshare.example/api/SourceShare";
	/** Resource-sharing service of the 专题 and 影视 lists. */
	public static final String lib_service = "http://library.example/api/LibService";

	/** masterIds of AddElectronBook's categories 1 to 8. */
	public static final String[] listStr = { "351", "352", "353", "354", "355", "356", "357", "358" };
	/** nav values of AddLeHuo's indexes 1 to 12. */
	public static final String[] listid = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

	/**
	 * Null until setLeHuoBean runs, so a detail screen may read it only after the list has set it.
	 * Every screen shares this one slot, so the last value set wins.
	 */
	private static LeHuoBean leHuoBean;

	public static LeHuoBean getLeHuoBean() {
		return leHuoBean;
	}

	public static void setLeHuoBean(LeHuoBean bean) {
		leHuoBean = bean;
	}
}
