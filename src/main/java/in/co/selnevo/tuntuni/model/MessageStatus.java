/*
 * Two states held in a Message's status field: SENT, DELIVERED.
 */
package in.co.selnevo.tuntuni.model;

public enum MessageStatus {
    SENT, DELIVERED
}
