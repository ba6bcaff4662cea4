/*
 * Extends the com.igexin.sdk PushService with no added members, so all its behavior is inherited.
 */
package cn.lantaria.service;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
