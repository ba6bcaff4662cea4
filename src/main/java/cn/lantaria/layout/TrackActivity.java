package cn.lantaria.layout;

public class TrackActivity extends TrackOldActivity {}
