/*
 * Empty plain class with no fields or methods.
 */
package ie.drataza.revise.GridActivities;

public class StudyScores {
}
