package testimonials;

/**
 * What a component shows in the site builder's inspector. The components hand it out through
 * getInspector and keep no state in it.
 */
public class Snapshot
{
}
