/*
 * Empty AppCompatActivity subclass with no behavior of its own.
 */
package ie.drataza.revise.GridActivities;

import androidx.appcompat.app.AppCompatActivity;

public class StudyGroup extends AppCompatActivity {
}
