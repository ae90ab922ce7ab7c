package model

/**
 * One page of the rankings pager: id selects the ranking screen, title labels its tab.
 */
data class RankingTab(val id: Long, val title: String)
