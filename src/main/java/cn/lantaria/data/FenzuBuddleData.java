/*
 * Holds fifteen boolean display flags. Each flag is a public field and also has a getter and
 * setter that read or write that same field with no other logic. Every flag starts false on a new
 * instance.
 */
package cn.lantaria.data;

public class FenzuBuddleData {
	/**
	 * Its getter is getisfenzu, while every other getter uses the getisIs prefix, so callers must
	 * use each name exactly as written.
	 */
	public boolean isfenzu;
	public boolean isspeed;
	public boolean isdir;
	public boolean isoil;
	public boolean islatlng;
	public boolean istodaydis;
	public boolean isalldis;
	/**
	 * The field and both of its accessors use the spelling deviceode.
	 */
	public boolean isdeviceode;
	public boolean issim;
	public boolean isrecivetime;
	public boolean isgpstime;
	public boolean istemp;
	public boolean isdoubleoil;
	public boolean isstate;
	public boolean islocation;

	/**
	 * These accessors add nothing beyond field access, so writing a public field directly has the
	 * same effect as calling its setter.
	 */
	public boolean getisfenzu() {
		return isfenzu;
	}

	public void setIsfenzu(boolean isfenzu) {
		this.isfenzu = isfenzu;
	}

	public boolean getisIsspeed() {
		return isspeed;
	}

	public void setIsspeed(boolean isspeed) {
		this.isspeed = isspeed;
	}

	public boolean getisIsdir() {
		return isdir;
	}

	public void setIsdir(boolean isdir) {
		this.isdir = isdir;
	}

	public boolean getisIsoil() {
		return isoil;
	}

	public void setIsoil(boolean isoil) {
		this.isoil = isoil;
	}

	public boolean getisIslatlng() {
		return islatlng;
	}

	public void setIslatlng(boolean islatlng) {
		this.islatlng = islatlng;
	}

	public boolean getisIstodaydis() {
		return istodaydis;
	}

	public void setIstodaydis(boolean istodaydis) {
		this.istodaydis = istodaydis;
	}

	public boolean getisIsalldis() {
		return isalldis;
	}

	public void setIsalldis(boolean isalldis) {
		this.isalldis = isalldis;
	}

	public boolean getisIsdeviceode() {
		return isdeviceode;
	}

	public void setIsdeviceode(boolean isdeviceode) {
		this.isdeviceode = isdeviceode;
	}

	public boolean getisIssim() {
		return issim;
	}

	public void setIssim(boolean issim) {
		this.issim = issim;
	}

	public boolean getisIsrecivetime() {
		return isrecivetime;
	}

	public void setIsrecivetime(boolean isrecivetime) {
		this.isrecivetime = isrecivetime;
	}

	public boolean getisIsgpstime() {
		return isgpstime;
	}

	public void setIsgpstime(boolean isgpstime) {
		this.isgpstime = isgpstime;
	}

	public boolean getisIstemp() {
		return istemp;
	}

	public void setIstemp(boolean istemp) {
		this.istemp = istemp;
	}

	public boolean getisIsdoubleoil() {
		return isdoubleoil;
	}

	public void setIsdoubleoil(boolean isdoubleoil) {
		this.isdoubleoil = isdoubleoil;
	}

	public boolean getisIsstate() {
		return isstate;
	}

	public void setIsstate(boolean isstate) {
		this.isstate = isstate;
	}

	public boolean getisIslocation() {
		return islocation;
	}

	public void setIslocation(boolean islocation) {
		this.islocation = islocation;
	}
}
