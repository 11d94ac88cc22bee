/*
 * Converts between DOM trees and Client and Contact objects in both directions. Loading walks the
 * direct element children of a list node and builds one object per matching element. For a client
 * it reads the contact list first, so that the stored main-contact id can be resolved against the
 * contacts just loaded, and then copies the scalar fields. Storing builds the same element names
 * in a fixed order, writing unique ids only when BuildFlags.SAVE_UID is set. A main contact is
 * saved as its contact's id and turned back into a reference on load.
 */
package com.raltalin.jpm.dB.xml;

import com.raltalin.jpm.common.gwt.BuildFlags;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Contact;
import com.raltalin.jpm.dB.ContactCollection;
import com.raltalin.util.XmlUtil;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClientLoader
{
   /**
    * Element names for a filled client; EMPTY_CLIENT marks a client flagged empty, which is stored
    * with only its ids.
    */
   private static final String CLIENT = "client";
   private static final String EMPTY_CLIENT = "empty-client";
   private static final String CLIENT_MAIN_CONTACT = "client-main-contact";
   private static final String CLIENT_NAME = "client-name";
   private static final String CLIENT_ADDRESS = "client-address";
   private static final String CLIENT_SITE = "client-site";
   private static final String CLIENT_NOTES = "client-notes";
   private static final String CLIENT_ID = "client-id";
   private static final String CLIENT_UNIQUE_ID = "client-unique-id";
   /**
    * Public, unlike the other names here, because it is the name of the element storeClientList
    * returns.
    */
   public static final String CLIENT_LIST = "client-list";

   private static final String CONTACT = "contact";
   private static final String CONTACT_ID = "contact-id";
   private static final String CONTACT_UNIQUE_ID = "contact-unique-id";
   private static final String CONTACT_NAME = "contact-name";
   private static final String CONTACT_PHONE = "contact-phone";
   private static final String CONTACT_EMAIL = "contact-email";
   private static final String CONTACT_NOTES = "contact-notes";
   public static final String CONTACT_LIST = "contact-list";

   /**
    * Returns the first direct element child whose name matches exactly (compareTo equals zero, so
    * case-sensitive), or null if none does; descendants deeper than one level are not searched.
    */
   private static Node getChildNode(Node node, String name)
   {
      NodeList nodesList = node.getChildNodes();
      Node child;
      for (int i = 0; i < nodesList.getLength(); i++)
      {
         child = nodesList.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE && (child.getNodeName().compareTo(name) == 0))
            return child;
      }
      return null;
   }

   /**
    * Accepts both client and empty-client children and skips text, comments and other element
    * names; the LinkedList keeps document order, and a node with no matching children yields an
    * empty list.
    */
   public static List<Client> loadClientList(Company company, Node node)
   {
      List<Client> clientList = new LinkedList<Client>();

      Node child;
      NodeList nodesList = node.getChildNodes();
      for (int i = 0; i < nodesList.getLength(); i++)
      {
         child = nodesList.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE
               && (child.getNodeName().compareTo(CLIENT) == 0 || child.getNodeName().compareTo(EMPTY_CLIENT) == 0))
            clientList.add(loadClient(company, child));
      }

      return clientList;
   }

   /**
    * Only direct children named contact are loaded; any other child is ignored, so the result may
    * be empty.
    */
   public static List<Contact> loadContactList(Node node)
   {
      List<Contact> contactList = new LinkedList<Contact>();
      Node child;

      NodeList nodesList = node.getChildNodes();
      for (int i = 0; i < nodesList.getLength(); i++)
      {
         child = nodesList.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE && (child.getNodeName().compareTo(CONTACT) == 0))
            contactList.add(loadContact(child));
      }

      return contactList;
   }

   /**
    * Builds one client from a client or empty-client element. Example: a client with client-id 5,
    * a contact-list holding a contact with contact-id 2 and client-main-contact 2 yields id 5 and
    * main contact set to that same contact object.
    */
   private static Client loadClient(Company company, Node node)
   {
      String text;
      Contact contact;
      Client client = new Client(Long.MIN_VALUE);

      // Any element name other than client reaches here only as empty-client, because
      // loadClientList filters the rest.
      if (node.getNodeName().compareTo(CLIENT) != 0)
         client.setEmpty(true);
      client.setOwner(company);

      // The contact list is read before the field loop because resolving the main contact needs
      // the loaded contacts; getChildNode finds both by name, so their order in the XML does not
      // matter.
      Node contactListNode = getChildNode(node, CONTACT_LIST);
      if (contactListNode != null)
      {
         List<Contact> contactList = loadContactList(contactListNode);
         client.setContacts(contactList);
         ContactCollection collection = new ContactCollection(contactList);

         // A main-contact element is only looked at when a contact-list exists; without one it is
         // ignored and no main contact is set.
         Node mainContactIdNode = getChildNode(node, CLIENT_MAIN_CONTACT);
         if (mainContactIdNode != null)
         {
            // Long.parseLong throws NumberFormatException for null or non-numeric text, which
            // aborts loading of the whole client list.
            contact = collection.getContactForId(Long.parseLong(XmlUtil.getTextFromNode(mainContactIdNode)));
            client.setMainContact(contact);
         }
      }

      Node child;
      NodeList nodesList = node.getChildNodes();
      for (int i = 0; i < nodesList.getLength(); i++)
      {
         child = nodesList.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE)
         {
            // Unlike the text fields below, both id branches parse without a null check, so an
            // empty id element also ends in NumberFormatException.
            if (child.getNodeName().compareTo(CLIENT_UNIQUE_ID) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               client.setUniqueId(Long.parseLong(text));
            }
            else if (child.getNodeName().compareTo(CLIENT_ID) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               client.setId(Long.parseLong(text));
            }
            else if (child.getNodeName().compareTo(CLIENT_NAME) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               // Null text leaves the client's current value in place rather than storing null.
               if (text != null)
                  client.setName(text);
            }
            else if (child.getNodeName().compareTo(CLIENT_ADDRESS) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  client.setAddress(text);
            }
            else if (child.getNodeName().compareTo(CLIENT_SITE) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  client.setSite(text);
            }
            else if (child.getNodeName().compareTo(CLIENT_NOTES) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  client.setNotes(text);
            }
            else if (child.getNodeName().compareTo("field-list") == 0)
            {
               // Extra custom fields are parsed by AdditionalFieldLoader, which attaches them to
               // this client.
               AdditionalFieldLoader.loadClientFieldList(client, child);
            }
         }
      }

      // Only empty clients get this default; a filled client with no client-id element keeps
      // whatever id the constructor left.
      if (client.isEmpty() && client.getId() == null)
         // set the id to MAX
         client.setId(Long.MAX_VALUE);

      return client;
   }

   /**
    * Mirrors the client field loop, but every field, ids included, is skipped when its text is
    * null, so a contact with empty elements still loads.
    */
   private static Contact loadContact(Node node)
   {
      String text;
      Contact contact = new Contact(Long.MIN_VALUE);

      Node child;
      NodeList nodesList = node.getChildNodes();
      for (int i = 0; i < nodesList.getLength(); i++)
      {
         child = nodesList.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE)
         {
            if (child.getNodeName().compareTo(CONTACT_UNIQUE_ID) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setUniqueId(Long.parseLong(text));
            }
            else if (child.getNodeName().compareTo(CONTACT_ID) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setId(Long.parseLong(text));
            }
            else if (child.getNodeName().compareTo(CONTACT_NAME) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setName(text);
            }
            else if (child.getNodeName().compareTo(CONTACT_PHONE) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setPhone(text);
            }
            else if (child.getNodeName().compareTo(CONTACT_EMAIL) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setEmail(text);
            }
            else if (child.getNodeName().compareTo(CONTACT_NOTES) == 0)
            {
               text = XmlUtil.getTextFromNode(child);
               if (text != null)
                  contact.setNotes(text);
            }
         }
      }

      return contact;
   }

   /**
    * Each client becomes one child of a new client-list element in list order; the returned
    * element is not attached to the document, so the caller must append it.
    */
   public static Element storeClientList(Document document, List<Client> clients)
   {
      Element clientListElement = document.createElement(CLIENT_LIST);

      for (Client client : clients)
      {
         clientListElement.appendChild(storeClient(document, client));
      }

      return clientListElement;
   }

   /**
    * Same as storeClientList for contacts; the caller attaches the returned element.
    */
   public static Element storeContactList(Document document, List<Contact> contacts)
   {
      Element contactListElement = document.createElement(CONTACT_LIST);

      for (Contact contact : contacts)
      {
         contactListElement.appendChild(storeContact(document, contact));
      }

      return contactListElement;
   }

   private static Element storeClient(Document document, Client client)
   {
      Element clientElement;
      Element idElement, uniqueIdElement;

      // An empty client is written with only its id and, when SAVE_UID is set, its unique id;
      // name, contacts and fields are not written, so they are lost on reload.
      if (client.isEmpty())
      {
         clientElement = document.createElement(EMPTY_CLIENT);
         // getId() is dereferenced here, so the client must have an id before storing.
         idElement = XmlUtil.createTextElement(document, CLIENT_ID, client.getId().toString());
         clientElement.appendChild(idElement);
         if (BuildFlags.SAVE_UID)
         {
            uniqueIdElement = XmlUtil.createTextElement(document, CLIENT_UNIQUE_ID, client.getUniqueId() + "");
            clientElement.appendChild(uniqueIdElement);
         }
      }
      else
      {
         clientElement = document.createElement(CLIENT);

         Element nameElement = XmlUtil.createTextElement(document, CLIENT_NAME, client.getName());
         Element addressElement = XmlUtil.createTextElement(document, CLIENT_ADDRESS, client.getAddress());
         Element siteElement = XmlUtil.createTextElement(document, CLIENT_SITE, client.getSite());
         Element notesElement = XmlUtil.createTextElement(document, CLIENT_NOTES, client.getNotes());
         idElement = XmlUtil.createTextElement(document, CLIENT_ID, client.getId().toString());
         uniqueIdElement = XmlUtil.createTextElement(document, CLIENT_UNIQUE_ID, client.getUniqueId() + "");
         Element clientFieldList = AdditionalFieldLoader.storeFieldList(document, client);
         Element contactList = storeContactList(document, client.getContacts());

         // Children are appended in a fixed order: unique id (only with SAVE_UID), id, name,
         // address, site, notes, field list, optional main contact, contacts. The unique-id
         // element is built either way and dropped when the flag is off.
         if (BuildFlags.SAVE_UID)
            clientElement.appendChild(uniqueIdElement);
         clientElement.appendChild(idElement);
         clientElement.appendChild(nameElement);
         clientElement.appendChild(addressElement);
         clientElement.appendChild(siteElement);
         clientElement.appendChild(notesElement);
         clientElement.appendChild(clientFieldList);
         // The main contact is stored as its id, which loadClient resolves back through
         // ContactCollection against the contact list written below.
         if (client.getMainContact() != null)
         {
            Element mainContactElement = XmlUtil.createTextElement(document, CLIENT_MAIN_CONTACT, client
                  .getMainContact().getId()
                  + "");
            clientElement.appendChild(mainContactElement);
         }
         clientElement.appendChild(contactList);
      }

      return clientElement;
   }

   private static Element storeContact(Document document, Contact contact)
   {
      Element contactElement = document.createElement(CONTACT);

      // String concatenation turns the ids into text; as with clients, the unique id is built
      // unconditionally but appended only when SAVE_UID is set.
      Element uniqueId = XmlUtil.createTextElement(document, CONTACT_UNIQUE_ID, contact.getUniqueId() + "");
      Element idElement = XmlUtil.createTextElement(document, CONTACT_ID, contact.getId() + "");
      Element nameElement = XmlUtil.createTextElement(document, CONTACT_NAME, contact.getName());
      Element phoneElement = XmlUtil.createTextElement(document, CONTACT_PHONE, contact.getPhone());
      Element emailElement = XmlUtil.createTextElement(document, CONTACT_EMAIL, contact.getEmail());
      Element notesElement = XmlUtil.createTextElement(document, CONTACT_NOTES, contact.getNotes());

      if (BuildFlags.SAVE_UID)
         contactElement.appendChild(uniqueId);
      contactElement.appendChild(idElement);
      contactElement.appendChild(nameElement);
      contactElement.appendChild(phoneElement);
      contactElement.appendChild(emailElement);
      contactElement.appendChild(notesElement);

      return contactElement;
   }

}
