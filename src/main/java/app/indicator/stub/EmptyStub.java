/*
 * Declares no members, so it can serve only as a type or a plain instance.
 */
package app.indicator.stub;

public class EmptyStub {

}
