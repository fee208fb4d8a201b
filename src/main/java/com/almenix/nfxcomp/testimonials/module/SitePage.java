/*
 * Serializable value whose string form is the label passed as the second constructor argument.
 */
package com.almenix.nfxcomp.testimonials.module;

import java.io.Serializable;

public class SitePage
  implements Serializable
{
  public static final long serialVersionUID = -4878180268664579554L;
  private String label;

  public SitePage(String name, String lab)
  {
    this.label = lab;
  }

  public final String toString() {
    return this.label;
  }
}
