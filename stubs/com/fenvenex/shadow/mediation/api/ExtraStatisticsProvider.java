// Stand-in for the shadow ad mediation SDK: the provider of extra statistics fields the app adds to ad reports (com.fenvenex.shadow.mediation.api.ExtraStatisticsProvider).
package com.fenvenex.shadow.mediation.api;

public interface ExtraStatisticsProvider {
}
