package com.example.achc.achcywapptest.Activity;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 */
public class DemoPushService extends PushService {
}
