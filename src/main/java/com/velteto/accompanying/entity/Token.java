/*
 * Plain holder of token fields, with expires_in as a long and all other fields as strings.
 */
package com.velteto.accompanying.entity;

public class Token {
	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
}
