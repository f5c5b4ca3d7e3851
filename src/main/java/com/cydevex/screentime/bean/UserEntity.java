package com.cydevex.screentime.bean;

/**
 * 用户信息，由 Gson 从 "userinfo" 的 JSON 读出
 */
public class UserEntity {
}
