package cn.lantaria.layout;

public class TrackOldActivity extends android.app.Activity {}
