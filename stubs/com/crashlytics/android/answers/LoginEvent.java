/*
 * Stand-in for Crashlytics' Answers LoginEvent: a sign-in.
 */
package com.crashlytics.android.answers;

public class LoginEvent {
}
