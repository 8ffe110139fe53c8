package com.elraren.beishe.activities;

/**
 * Taobao authorisation page: the web page of the "url" extra (the URL the server sent with code
 * 406), shown as AgentActivity shows one.
 */
public class AuthorizationActivity extends AgentActivity {
}
