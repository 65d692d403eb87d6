package com.valvinex.wasai.Entity;

/**
 * One view log of a guide page: "start" when it opens, "end" when it is left.
 */
public class UserActionOfGuide {
	public String session_id;
	public String target;
	public String target_id;
	public String operation;
	public long timestamp;
}
