/*
 * Relationship actions whose toString gives the lowercase value that updateRelationship sends as
 * the action form field.
 */
package com.yahoo.arrow.network.api;

public enum RelationshipAction {
    ADD ("add"),
    REMOVE ("remove"),
    ACCEPT ("accept"),
    IGNORE ("ignore");
    
    private String value;
        
    RelationshipAction (String value) {
        this.value = value;
    }
   
    @Override
    public String toString() {
        return value;
    }
}
