/*
 * Serializable record of one user's settings, with one private field per option and plain getters
 * and setters. The id field carries the xUtils @Id annotation, which marks it as the identifier
 * when the object goes through that library's database layer. Almost every option is a boxed
 * Integer or Boolean, so an unset value is null rather than zero or false.
 */
package cn.lantaria.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserSetting implements Serializable {

	/**
	 * Boxed Integer, so a new instance has no id until one is set.
	 */
	@Id
	private Integer id;

	private Integer uvid;

	/**
	 * Boxed like the other options; unboxing it into an int while it is still null throws
	 * NullPointerException.
	 */
	private Integer uvtype;// 用户类型
	private Integer interval;// 自动刷新间隔
	private Boolean showSheBeiName;// 是否显示设备名称
	private Boolean showBiaoZhu;// 是否显示标注
	private Integer mapType;
	private Integer mapProvider;// 地图提供商
	private Boolean showOtherSheBei;// 是否显示不在当前分组的设备
	private Integer msgMode;// 消息模式
	/**
	 * Stored as Integer although it holds an on/off choice, so code must compare it against
	 * numbers rather than test it as a Boolean; the same holds for showInfoBtns and fenzu.
	 */
	private Integer showAlarmBtns;// 是否显示报警按钮
	private Integer showInfoBtns;// 是否显示终端按钮
	private Integer fenzu;// 是否分组显示

	/**
	 * Values in this group pass through their accessors unchanged, with no range checks, so any
	 * limits are up to the callers.
	 */
	private Integer guijijiupian;
	private Integer lbs;
	private Integer av;
	private Integer shebeiid;
	private Integer vhcalltrack;
	private Integer gpstimetrack;
	private Integer smoothtracebeisu; // 平滑轨迹倍数
	private Integer diantracebeisu;
	private Integer latlng;
	private Integer location;
	private Integer speed;
	private Integer state;
	private Integer oil;
	private Integer oil2;
	private Integer temp;
	private Integer totaldis;
	private Integer jksmooth;
	private Integer mil;
	private Integer stopAlarmTime;
	private Integer sim;
	/**
	 * The only primitive option: it cannot be null and reads as 0.0 until set, so an unset value
	 * and a real zero look the same.
	 */
	private double youjia;
	private Integer shebeitime;

	/**
	 * The accessors appear in a different order than the fields, but each maps one to one onto its
	 * field with no conversion.
	 */
	public Integer getDiantracebeisu() {
		return diantracebeisu;
	}

	public void setDiantracebeisu(Integer diantracebeisu) {
		this.diantracebeisu = diantracebeisu;
	}

	public Integer getSmoothtracebeisu() {
		return smoothtracebeisu;
	}

	public void setSmoothtracebeisu(Integer smoothtracebeisu) {
		this.smoothtracebeisu = smoothtracebeisu;
	}

	public Integer getShebeitime() {
		return shebeitime;
	}

	public void setShebeitime(Integer shebeitime) {
		this.shebeitime = shebeitime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getOil() {
		return oil;
	}

	public void setOil(Integer oil) {
		this.oil = oil;
	}

	public Integer getOil2() {
		return oil2;
	}

	public void setOil2(Integer oil2) {
		this.oil2 = oil2;
	}

	public Integer getTemp() {
		return temp;
	}

	public void setTemp(Integer temp) {
		this.temp = temp;
	}

	public Integer getMil() {
		return mil;
	}

	public void setMil(Integer mil) {
		this.mil = mil;
	}

	public Integer getStopAlarmTime() {
		return stopAlarmTime;
	}

	public void setStopAlarmTime(Integer stopAlarmTime) {
		this.stopAlarmTime = stopAlarmTime;
	}

	public Integer getSim() {
		return sim;
	}

	public void setSim(Integer sim) {
		this.sim = sim;
	}

	public Integer getShebeiid() {
		return shebeiid;
	}

	public void setShebeiid(Integer shebeiid) {
		this.shebeiid = shebeiid;
	}

	/**
	 * Takes and returns a primitive double, so it never unboxes and never throws when unset.
	 */
	public double getYoujia() {
		return youjia;
	}

	public void setYoujia(double youjia) {
		this.youjia = youjia;
	}

	public Integer getGpstimetrack() {
		return gpstimetrack;
	}

	public void setGpstimetrack(Integer gpstimetrack) {
		this.gpstimetrack = gpstimetrack;
	}

	/**
	 * Returns null for an instance whose id was never set.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getVhcalltrack() {
		return vhcalltrack;
	}

	public void setVhcalltrack(Integer vhcalltrack) {
		this.vhcalltrack = vhcalltrack;
	}

	public Integer getUvid() {
		return uvid;
	}

	public void setUvid(Integer uvid) {
		this.uvid = uvid;
	}

	public Integer getUvtype() {
		return uvtype;
	}

	public void setUvtype(Integer uvtype) {
		this.uvtype = uvtype;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	/**
	 * Returns the boxed Boolean; using it directly as an if condition throws NullPointerException
	 * while it is unset.
	 */
	public Boolean getShowSheBeiName() {
		return showSheBeiName;
	}

	public void setShowSheBeiName(Boolean showSheBeiName) {
		this.showSheBeiName = showSheBeiName;
	}

	public Boolean getShowBiaoZhu() {
		return showBiaoZhu;
	}

	public void setShowBiaoZhu(Boolean showBiaoZhu) {
		this.showBiaoZhu = showBiaoZhu;
	}

	public Integer getMapType() {
		return mapType;
	}

	public void setMapType(Integer mapType) {
		this.mapType = mapType;
	}

	public Integer getMapProvider() {
		return mapProvider;
	}

	public void setMapProvider(Integer mapProvider) {
		this.mapProvider = mapProvider;
	}

	public Boolean getShowOtherSheBei() {
		return showOtherSheBei;
	}

	public void setShowOtherSheBei(Boolean showOtherSheBei) {
		this.showOtherSheBei = showOtherSheBei;
	}

	public Integer getMsgMode() {
		return msgMode;
	}

	public void setMsgMode(Integer msgMode) {
		this.msgMode = msgMode;
	}

	public Integer getShowInfoBtns() {
		return showInfoBtns;
	}

	public void setShowInfoBtns(Integer showInfoBtns) {
		this.showInfoBtns = showInfoBtns;
	}

	public Integer getShowAlarmBtns() {
		return showAlarmBtns;
	}

	public void setShowAlarmBtns(Integer showAlarmBtns) {
		this.showAlarmBtns = showAlarmBtns;
	}

	public Integer getGuijijiupian() {
		return guijijiupian;
	}

	public void setGuijijiupian(Integer guijijiupian) {
		this.guijijiupian = guijijiupian;
	}

	public Integer getLbs() {
		return lbs;
	}

	public void setLbs(Integer lbs) {
		this.lbs = lbs;
	}

	public Integer getAv() {
		return av;
	}

	public void setAv(Integer av) {
		this.av = av;
	}

	public Integer getFenzu() {
		return fenzu;
	}

	public void setFenzu(Integer fenzu) {
		this.fenzu = fenzu;
	}

	public Integer getLatlng() {
		return latlng;
	}

	public void setLatlng(Integer latlng) {
		this.latlng = latlng;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public Integer getTotaldis() {
		return totaldis;
	}

	public void setTotaldis(Integer totaldis) {
		this.totaldis = totaldis;
	}

	public Integer getJksmooth() {
		return jksmooth;
	}

	public void setJksmooth(Integer jksmooth) {
		this.jksmooth = jksmooth;
	}

	/**
	 * Keeping this value fixed keeps earlier serialized instances readable; changing it makes Java
	 * deserialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
}
