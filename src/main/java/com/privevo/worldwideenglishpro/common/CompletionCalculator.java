/*
 * Counts completed tasks against a total fixed at construction and reports progress as an integer
 * percent, computed as completed * 100 / total with integer division, so 1 of 3 gives 33, and a
 * total of zero throws ArithmeticException.
 */
package com.privevo.worldwideenglishpro.common;

public class CompletionCalculator {
    int taskAmount                      = 0;
    int tasksCompleted                  = 0;
    
    public CompletionCalculator(int amount) { 
        taskAmount                      = amount;
    }
    
    public int incrementTasksCompletedGetCompletionPercent() {
        tasksCompleted++;
        return tasksCompleted * 100 / taskAmount;
    }
    
    public int incrementTasksCompletedGetCompletionPercent(int num) {
        tasksCompleted += num;
        return tasksCompleted * 100 / taskAmount;
    }
    
    public static int getCompletionPercent(int completed, int amount) {
        return completed * 100 / amount;
    }
}
