/*
 * Two values for who sent a Message: OTHER or SELF.
 */
package in.co.selnevo.tuntuni.model;

public enum MessageSender {
    OTHER, SELF
}
