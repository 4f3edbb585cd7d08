/*
 * Stand-in for the Qiyu customer service SDK (com.qiyukf, a hosted service that can't be had):
 * the options it is set up with.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
