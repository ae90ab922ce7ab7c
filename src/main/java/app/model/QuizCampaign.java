/*
 * Campaign subtype with no members of its own; behaves exactly as Campaign.
 */
package app.model;

public final class QuizCampaign extends Campaign {
}
