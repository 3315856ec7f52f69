/*
 * Callback contract through which each finished Issue is passed on for reporting.
 */
package com.baidu.thor.sdk.manager.ioc;

public interface IReporterManager {
    void onReportIssue(Issue issue);
}
