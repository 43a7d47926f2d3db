/*
 * Declares an empty class with no fields or methods.
 */
package ie.drataza.revise.GridActivities;

public class Dashboard {}
