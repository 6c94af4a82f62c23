// Stand-in for the update service's answer; this stand-in never has an update to describe.
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
