/*
 * Unchecked exception that carries an integer error number and a text description; either can be
 * given at construction or set later, and an omitted one stays 0 or the empty string.
 */
package com.calvovex.adapter.base;

public class Exception extends RuntimeException{

	private static final long serialVersionUID = 1L;
	private int errnum = 0;
	private String errinfo = "";

	public Exception(int errnum){
		this.errnum = errnum;
	}

	public Exception(int errnum,String errinfo){
		this.errnum = errnum;
		this.errinfo = errinfo;
	}

	public Exception(String errinfo){
		this.errinfo = errinfo;
	}

	public void setErrnum(int errnum){
		this.errnum = errnum;
	}
	public void setErrinfo(String errinfo){
		this.errinfo = errinfo;
	}

	public int getErrnum(){
		return errnum;
	}
	public String getErrinfo(){
		return errinfo;
	}

}
