package com.yahoo.uda.yi13n;

/**
 * Callback for Bcookie Fetch, Set or Get
 */
public interface ResultCallback { 
	  /**
	   * 
	   * @param bcookie Bcookie string 
	   * @param err Error code if an error occurred 
	   */
	  public void onResult(String bcookie, ErrorCode err);
	  
	}
