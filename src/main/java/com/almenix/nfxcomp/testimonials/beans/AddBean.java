/*
 * Holds the settings of the testimonial entry form: script version, database path, field labels,
 * notification and email options, an SMTP address and a colour array. Copies come from a shallow
 * clone. Serialization uses a hand-written stream led by a format number, so writeObject and
 * readObject must list the fields in one shared order.
 */
package com.almenix.nfxcomp.testimonials.beans;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AddBean
  implements Serializable, Cloneable
{
  /**
   * Serialization compares this value with the one in the stream, and changing it makes existing
   * streams unreadable.
   */
  public static final long serialVersionUID = 2840655669004072384L;
  public String scriptVersion;
  public String dbPath;
  public String requireText;
  public boolean notify;
  public String notifyEmail;
  public String firstNameLabel;
  public String lastNameLabel;
  public String titleLabel;
  public String descriptionLabel;
  public String emailLabel;
  public String emailOnPage;
  public String pictureLabel;
  public boolean email;
  public boolean picture;
  public String smtpIp;
  public Color[] colors;

  /**
   * Object.clone makes a shallow copy, so a clone shares the colors array with its source. Setting
   * an element through one shows in the other, while assigning a new array does not. The class
   * implements Cloneable, so the catch is not entered in practice.
   */
  public final Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
    }
    throw new InternalError();
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // Format number 1 leads the stream. The colors array goes before smtpIp, against declaration
    // order, and readObject follows the write order.
    out.writeInt(1);
    out.writeObject(this.scriptVersion);
    out.writeObject(this.dbPath);
    out.writeObject(this.requireText);
    out.writeBoolean(this.notify);
    out.writeObject(this.notifyEmail);
    out.writeObject(this.firstNameLabel);
    out.writeObject(this.lastNameLabel);
    out.writeObject(this.titleLabel);
    out.writeObject(this.descriptionLabel);
    out.writeObject(this.emailLabel);
    out.writeObject(this.emailOnPage);
    out.writeObject(this.pictureLabel);
    out.writeBoolean(this.email);
    out.writeBoolean(this.picture);
    out.writeObject(this.colors);
    out.writeObject(this.smtpIp);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Any number other than 1 reads nothing more, leaving every field at its default of null or
    // false.
    switch (in.readInt())
    {
    case 1:
      this.scriptVersion = ((String)in.readObject());
      this.dbPath = ((String)in.readObject());
      this.requireText = ((String)in.readObject());
      this.notify = in.readBoolean();
      this.notifyEmail = ((String)in.readObject());
      this.firstNameLabel = ((String)in.readObject());
      this.lastNameLabel = ((String)in.readObject());
      this.titleLabel = ((String)in.readObject());
      this.descriptionLabel = ((String)in.readObject());
      this.emailLabel = ((String)in.readObject());
      this.emailOnPage = ((String)in.readObject());
      this.pictureLabel = ((String)in.readObject());
      this.email = in.readBoolean();
      this.picture = in.readBoolean();
      this.colors = ((Color[])in.readObject());
      this.smtpIp = ((String)in.readObject());
    }
  }
}
