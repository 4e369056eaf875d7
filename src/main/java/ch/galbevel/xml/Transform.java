/*
 * Step mapping a Template to a new Template, applied via Template.transform.
 */
package ch.galbevel.xml;

public abstract class Transform {

    public abstract Template transform(final Template template);

}
