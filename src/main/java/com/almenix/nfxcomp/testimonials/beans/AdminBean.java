/*
 * Holds the admin component's script version, database path and password, copied by shallow clone
 * and serialized field by field behind a format number.
 */
package com.almenix.nfxcomp.testimonials.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Settings of the admin component, stored as version 1 followed by script version, database path
 * and password.
 */
public class AdminBean
  implements Serializable, Cloneable
{
  public static final long serialVersionUID = 2120490830698550399L;
  public String scriptVersion;
  public String dbPath;
  public String password;

  public final Object clone()
  {
    try
    {
      // The copy shares the three String references, and replacing a field in one copy leaves the
      // other unchanged.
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
    out.writeObject(this.password);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // For a number other than 1 nothing else is read, and all three fields stay null.
    switch (in.readInt())
    {
    case 1:
      this.scriptVersion = ((String)in.readObject());
      this.dbPath = ((String)in.readObject());
      this.password = ((String)in.readObject());
    }
  }
}
