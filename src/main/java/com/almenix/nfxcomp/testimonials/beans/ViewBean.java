/*
 * Holds the view component's script version, database path, link text, item count, link page and
 * colour array, with a shallow clone and a hand-written serial form led by a format number.
 */
package com.almenix.nfxcomp.testimonials.beans;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ViewBean
  implements Serializable, Cloneable
{
  /**
   * Serialization compares this value with the one in the stream, and changing it makes existing
   * streams unreadable.
   */
  public static final long serialVersionUID = -8899184290441299239L;
  public String scriptVersion;
  public String dbPath;
  public String linkText;
  public int numberItems;
  public int linkPage;
  public Color[] colors;

  public final Object clone()
  {
    try
    {
      // The clone shares the colors array with its source.
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
    }
    throw new InternalError();
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeInt(1);
    out.writeObject(this.scriptVersion);
    out.writeObject(this.dbPath);
    out.writeObject(this.linkText);
    // The link page is written before the number of items, and readObject reads them in that same
    // order. Swapping one side alone exchanges the two.
    out.writeInt(this.linkPage);
    out.writeInt(this.numberItems);
    out.writeObject(this.colors);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Only format 1 is read. Any other number leaves the strings and colors null and both counts
    // at 0.
    switch (in.readInt())
    {
    case 1:
      this.scriptVersion = ((String)in.readObject());
      this.dbPath = ((String)in.readObject());
      this.linkText = ((String)in.readObject());
      this.linkPage = in.readInt();
      this.numberItems = in.readInt();
      this.colors = ((Color[])in.readObject());
    }
  }
}
