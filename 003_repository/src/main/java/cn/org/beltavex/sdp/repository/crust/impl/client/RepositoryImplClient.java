/*
 * Implements the repository interface as a client of one remote SOAP service. Each method builds a
 * fresh Axis2 RPC client, points it at the service address, and names its operation by a SOAP
 * action and a namespace-qualified name. It then sends its arguments in order and blocks until the
 * reply arrives. Replies are read as the text of child elements: a single value from the first
 * child, and records as fixed-size groups of strings laid end to end in one flat array. The
 * methods share only the address and namespace, every client that gets built is released in a
 * finally block, and failures turn into false, -1, null or an empty array.
 */
package cn.org.beltavex.sdp.repository.crust.impl.client;

import cn.org.beltavex.sdp.repository.crust.IRepository;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * Stateless apart from the two string fields, so one instance can serve many calls. Each call
 * makes its own RPCServiceClient, and no client is shared between calls.
 */
public class RepositoryImplClient implements IRepository{
	
	/**
	 * Every call in this class goes to this one service address, under the Axis2 services address
	 * that the system property sdp.axis2.services gives (by default this machine, port 8080).
	 */
	private String epr = System.getProperty("sdp.axis2.services", "http://localhost:8080/axis2/services") + "/RepositoryService";
	/**
	 * Qualifies every operation name built below. The service must expose its operations under
	 * this exact namespace, or the request will not match an operation.
	 */
	private String namespace = "http://impl.crust.repository.sdp.beltavex.org.cn";
	
	/**
	 * Asks the service to delete the business entity found at url. Returns true only when the
	 * reply's first child element has the text "true", compared case-sensitively. Any other reply
	 * text gives false, and so does any exception thrown while calling or while reading the reply.
	 */
	@Override
	public boolean deleteBusinessEntityInfo(String url) {
		// Starts as null so the check below can tell whether construction succeeded. The
		// constructor's exception is printed and swallowed rather than passed on.
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Reached when the constructor threw. The method then fails with NullPointerException
        // instead of its usual false, so callers see two different failure shapes. The same
        // pattern repeats in every operation of this class.
        if (sender == null) {
            throw new NullPointerException();
        }
        // The options belong to this client alone, so setting the address and action here affects
        // no other call.
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        // The SOAP action must pair with the operation name in the QName below. Both use the same
        // operation name, and any renaming has to change both together.
        options.setAction("urn:deleteBusinessEntityInfo");

        QName opName = new QName(namespace, "deleteBusinessEntityInfo");

        // Arguments are sent positionally. Their order has to follow the parameter order of the
        // remote operation, not their names.
        Object[] list = new Object[] { url };

        OMElement response;
        try {
            // Blocks until the reply element arrives or the call fails. A transport fault, or a
            // fault returned by the service, surfaces as an exception and lands in the catch
            // below.
            response = sender.invokeBlocking(opName, list);
            // An absent first child or empty text also ends in false. A null first child raises an
            // exception that is caught, and any text other than "true" fails this test.
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return inside the try or the catch has chosen its value. This way the
            // client is released on success and on failure alike, and the caller still gets that
            // value.
            release(sender);
        }
        // Reached only when the reply text matched "true" and no exception was thrown.
        return true;
	}

	/**
	 * Fetches every business entity as a flat array with four strings per entity, so entity k
	 * takes indexes 4k to 4k+3. Returns null if the call fails or the reply cannot be read. Unlike
	 * the single-entity lookup, failure here does not give an empty array.
	 */
	@Override
	public String[] getAllBusinessEntityInfo() {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllBusinessEntityInfo");

        QName opName = new QName(namespace, "getAllBusinessEntityInfo");

        Object[] list = new Object[] {  };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            // The reply's children are walked twice, once to count the records and once to copy
            // their text, because the array size must be known before filling.
            Iterator itrt = response.getChildElements();
            int length = 0;
            // Each turn of the loop consumes one record of four children. With 8 children the loop
            // runs twice and length becomes 2. With 6 children the third next() of the second turn
            // throws NoSuchElementException, so the method returns null rather than a partial
            // array.
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            // A new iterator is needed because the counting pass used up the first one.
            itrt = response.getChildElements();
            // For example, length 2 gives an array of 8 strings. An empty reply gives length 0 and
            // a zero-length array rather than null.
            result = new String[4*length];
            int idx = 0;
            // idx steps by four, so with 8 children the loop writes indexes 0 to 3 and then 4 to
            // 7. The counting pass has already checked that the children come in whole groups.
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	idx += 4;
            }
            // Returning inside the try still runs the finally, so the client is released before
            // the caller sees the array.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        // Reached only after an exception was caught, because the success path returns inside the
        // try.
        return null;
	}

	/**
	 * Looks up one business entity by url and returns its four fields in the order the reply lists
	 * them. If the reply has more than four children, the extras are ignored.
	 */
	@Override
	public String[] getBusinessEntityInfo(String url) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getBusinessEntityInfo");

        QName opName = new QName(namespace, "getBusinessEntityInfo");

        Object[] list = new Object[] { url };

        OMElement response;
        try {
            // Allocated before the call so the four reads below fill fixed slots 0 to 3.
            String[] result = new String[4];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            // Reads without hasNext checks. A reply with fewer than four children throws
            // NoSuchElementException on the missing read, and the method returns an empty array.
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        // An empty array, not null, marks failure for single lookups, so callers should test
        // length before indexing.
        return new String[]{};
	}

	/**
	 * Registers a business entity and returns the id the service replies with, or -1 when the call
	 * or the parsing fails.
	 */
	@Override
	public long registerBusinessEntityInfo(String name, String url,
			String description, String domain) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:registerBusinessEntityInfo");

        QName opName = new QName(namespace, "registerBusinessEntityInfo");

        // Sent in the order name, url, description, domain. Swapping any two strings would still
        // compile but would store them in the wrong fields.
        Object[] list = new Object[] { name, url, description, domain };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            // The reply text is parsed as an int and widened to long. Text outside the int range,
            // or text that is not a number, throws NumberFormatException, and the method then
            // returns -1.
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        // -1 is the only failure value, so an id of -1 sent back by the service would look the
        // same as a failure.
        return -1;
	}

	/**
	 * Adds a class record tied to a project and a job, and returns the new id from the reply, or
	 * -1 on failure, following the same int parsing as the other add methods.
	 */
	@Override
	public long addClassInfo(String name, String path,
			String url, String description, String version,
			long projectID, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addClassInfo");

        QName opName = new QName(namespace, "addClassInfo");

        // The two long ids are boxed because the argument array holds Objects. The remote
        // operation receives all seven values in this order, ending with projectID and then jobID.
        Object[] list = new Object[] { name, path, url, description,
        	version, new Long(projectID), new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return -1;
	}

	/**
	 * Deletes the class record at url within the given job. It is true only for a reply of exactly
	 * "true", and false for any other reply or any exception.
	 */
	@Override
	public boolean deleteClassInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteClassInfo");

        QName opName = new QName(namespace, "deleteClassInfo");

        // Both the url and jobID are needed to identify the record, matching how the class lookup
        // methods below address a single record.
        Object[] list = new Object[] { url, new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists every class record of a job as a flat array with seven strings per record, so record k
	 * fills indexes 7k to 7k+6. Returns null on any failure.
	 */
	@Override
	public String[] getAllClassInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllClassInfo");

        QName opName = new QName(namespace, "getAllClassInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            // Each turn consumes seven children. For example, 14 children give length 2, while 10
            // children throw on the second turn and lead to null.
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            // Seven slots per counted record. Zero records give a zero-length array, which callers
            // must tell apart from the null failure result.
            result = new String[7*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	result[idx+4] = ((OMElement)itrt.next()).getText();
            	result[idx+5] = ((OMElement)itrt.next()).getText();
            	result[idx+6] = ((OMElement)itrt.next()).getText();
            	idx += 7;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches one class record by url and jobID as seven strings, in the order the reply lists its
	 * children, or an empty array on failure.
	 */
	@Override
	public String[] getClassInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getClassInfo");

        QName opName = new QName(namespace, "getClassInfo");

        Object[] list = new Object[] { url, new Long(jobID)};

        OMElement response;
        try {
            // Fixed at seven slots to match the record width used by getAllClassInfo, so a single
            // lookup and a row of the full list line up index by index.
            String[] result = new String[7];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            result[4] = ((OMElement)itrt.next()).getText();
            result[5] = ((OMElement)itrt.next()).getText();
            result[6] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Adds a jar record with the same seven arguments and the same reply handling as addClassInfo,
	 * returning the parsed id or -1.
	 */
	@Override
	public long addJarInfo(String name, String path, String url,
			String description, String version, long projectID, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addJarInfo");

        QName opName = new QName(namespace, "addJarInfo");

        Object[] list = new Object[] { name, path, url, description,
        	version, new Long(projectID), new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            // The parse happens before the return, so a bad reply still reaches the catch and
            // gives -1, and the finally block releases the client either way.
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return -1;
	}

	/**
	 * Deletes the jar record at url within a job, reporting true only when the reply text equals
	 * "true".
	 */
	@Override
	public boolean deleteJarInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteJarInfo");

        QName opName = new QName(namespace, "deleteJarInfo");

        Object[] list = new Object[] { url, new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists the jar records of a job, seven strings each, using the same count-then-copy reading
	 * as the class list. It returns null if the reply does not split into whole records of seven.
	 */
	@Override
	public String[] getAllJarInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllJarInfo");

        QName opName = new QName(namespace, "getAllJarInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            // For example, 21 children give length 3 and a 21-string array, copied at idx 0, 7 and
            // 14.
            result = new String[7*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	result[idx+4] = ((OMElement)itrt.next()).getText();
            	result[idx+5] = ((OMElement)itrt.next()).getText();
            	result[idx+6] = ((OMElement)itrt.next()).getText();
            	idx += 7;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches one jar record as seven strings. Too few children in the reply lead to an empty
	 * array, and extra children are ignored.
	 */
	@Override
	public String[] getJarInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getJarInfo");

        QName opName = new QName(namespace, "getJarInfo");

        Object[] list = new Object[] { url, new Long(jobID)};

        OMElement response;
        try {
            String[] result = new String[7];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            result[4] = ((OMElement)itrt.next()).getText();
            result[5] = ((OMElement)itrt.next()).getText();
            result[6] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Adds a Java source record, sending name, path, url, description, version, projectID and
	 * jobID in that order, and returns the reply parsed as an id, or -1.
	 */
	@Override
	public long addJavaInfo(String name, String path, String url,
			String description, String version, long projectID, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addJavaInfo");

        QName opName = new QName(namespace, "addJavaInfo");

        Object[] list = new Object[] { name, path, url, description,
        	version, new Long(projectID), new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return -1;
	}

	/**
	 * Deletes the Java source record at url within a job. Only an exact "true" reply gives true.
	 */
	@Override
	public boolean deleteJavaInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteJavaInfo");

        QName opName = new QName(namespace, "deleteJavaInfo");

        Object[] list = new Object[] { url, new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists the Java source records of a job, seven strings per record. Any count of children that
	 * is not a multiple of seven makes the counting pass throw, and the method returns null.
	 */
	@Override
	public String[] getAllJavaInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllJavaInfo");

        QName opName = new QName(namespace, "getAllJavaInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            result = new String[7*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	result[idx+4] = ((OMElement)itrt.next()).getText();
            	result[idx+5] = ((OMElement)itrt.next()).getText();
            	result[idx+6] = ((OMElement)itrt.next()).getText();
            	idx += 7;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches one Java source record as seven strings, or an empty array when the call fails or
	 * the reply is short.
	 */
	@Override
	public String[] getJavaInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getJavaInfo");

        QName opName = new QName(namespace, "getJavaInfo");

        Object[] list = new Object[] { url, new Long(jobID)};

        OMElement response;
        try {
            String[] result = new String[7];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            result[4] = ((OMElement)itrt.next()).getText();
            result[5] = ((OMElement)itrt.next()).getText();
            result[6] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Adds a project and returns its id from the reply, or -1. Unlike the class, jar and Java
	 * records, projects take no job or project id.
	 */
	@Override
	public long addProjectInfo(String name, String url, String owner,
			String description) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addProjectInfo");

        QName opName = new QName(namespace, "addProjectInfo");

        // The order is name, url, owner, description. This differs from the business entity call,
        // where url is second and domain is last.
        Object[] list = new Object[] { name, url, owner, description };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return -1;
	}

	/**
	 * Deletes the project at url, reporting true only for an exact "true" reply.
	 */
	@Override
	public boolean deleteProjectInfo(String url) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteProjectInfo");

        QName opName = new QName(namespace, "deleteProjectInfo");

        Object[] list = new Object[] { url };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists projects as five strings each (id, name, url, owner, description). Returns null on failure.
	 */
	@Override
	public String[] getAllProjectInfo() {
		// Follows the same build, set-address, invoke and release steps as every other operation
		// here. Only the action, the arguments and the record width of five change.
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllProjectInfo");

        QName opName = new QName(namespace, "getAllProjectInfo");

        Object[] list = new Object[] {  };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            // Five next() calls per turn. For example, 10 children give length 2, while 7 children
            // throw on the second turn and the method returns null.
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            // Five slots per project. Row k therefore starts at index 5k, so in a row the field
            // read by getProjectInfo at index i sits at index 5k plus i.
            result = new String[5*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	result[idx+4] = ((OMElement)itrt.next()).getText();
            	idx += 5;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches the five fields of the project at url. Returns an empty array on failure.
	 */
	@Override
	public String[] getProjectInfo(String url) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getProjectInfo");

        QName opName = new QName(namespace, "getProjectInfo");

        Object[] list = new Object[] { url };

        OMElement response;
        try {
            // Sized to five to match the width used by the list method above.
            String[] result = new String[5];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            result[4] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Records a job under a caller-chosen jobID. It reports success as a boolean, not as a new id,
	 * because the id is supplied rather than generated.
	 */
	@Override
	public boolean addJobInfo(long jobID, String startTime, String endTime, String description) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addJobInfo");

        QName opName = new QName(namespace, "addJobInfo");

        // jobID is sent first here, unlike the other calls where the ids come last. The time
        // values are passed as strings, exactly as given.
        Object[] list = new Object[] { new Long(jobID), startTime, endTime, description};

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            // The same strict check as the delete methods: only the text "true" counts as success.
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Deletes the job with this id, with true only for a reply of exactly "true".
	 */
	@Override
	public boolean deleteJobInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteJobInfo");

        QName opName = new QName(namespace, "deleteJobInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists every job as four strings each, read with the same two-pass count-then-copy scheme,
	 * and returns null on failure. This is the call that main exercises.
	 */
	@Override
	public String[] getAllJobInfo() {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllJobInfo");

        QName opName = new QName(namespace, "getAllJobInfo");

        Object[] list = new Object[] {  };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            // Four slots per job. Three jobs, for example, give twelve strings at idx 0, 4 and 8.
            result = new String[4*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	idx += 4;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches one job by id as four strings, or an empty array if the call fails or fewer than
	 * four children come back.
	 */
	@Override
	public String[] getJobInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getJobInfo");

        QName opName = new QName(namespace, "getJobInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        try {
            String[] result = new String[4];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Adds a service record linked to a business entity and a job, and returns the id parsed from
	 * the reply, or -1.
	 */
	@Override
	public long addServiceInfo(String name, String url,
			String description, String additionalInfo,
			String wsdlUrl, String wsdlPath, long businessID,
			long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:addServiceInfo");

        QName opName = new QName(namespace, "addServiceInfo");

        // Eight arguments in this order: the six strings, then businessID, then jobID, each id
        // boxed as a Long. All the other add methods send at most seven.
        Object[] list = new Object[] { name, url, description, additionalInfo,
        	wsdlUrl, wsdlPath, new Long(businessID), new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            return Integer.parseInt(response.getFirstElement().getText());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return -1;
	}

	/**
	 * Deletes the service record at url within a job. It is true only for a reply of exactly
	 * "true".
	 */
	@Override
	public boolean deleteServiceInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:deleteServiceInfo");

        QName opName = new QName(namespace, "deleteServiceInfo");

        Object[] list = new Object[] { url, new Long(jobID) };

        OMElement response;
        try {
            response = sender.invokeBlocking(opName, list);
            if (!response.getFirstElement().getText().equals("true")) {
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            release(sender);
        }
        return true;
	}

	/**
	 * Lists the service records of a job, seven strings per record. Although addServiceInfo sends
	 * eight values, the list is still read in groups of seven, and a child count that does not
	 * split evenly leads to null.
	 */
	@Override
	public String[] getAllServiceInfo(long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getAllServiceInfo");

        QName opName = new QName(namespace, "getAllServiceInfo");

        Object[] list = new Object[] { new Long(jobID) };

        OMElement response;
        String[] result = null;
        try {
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            int length = 0;
            while(itrt.hasNext()) {
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	itrt.next();
            	length++;
            }
            itrt = response.getChildElements();
            result = new String[7*length];
            int idx = 0;
            while(itrt.hasNext()) {
            	result[idx] = ((OMElement)itrt.next()).getText();
            	result[idx+1] = ((OMElement)itrt.next()).getText();
            	result[idx+2] = ((OMElement)itrt.next()).getText();
            	result[idx+3] = ((OMElement)itrt.next()).getText();
            	result[idx+4] = ((OMElement)itrt.next()).getText();
            	result[idx+5] = ((OMElement)itrt.next()).getText();
            	result[idx+6] = ((OMElement)itrt.next()).getText();
            	idx += 7;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return null;
	}

	/**
	 * Fetches one service record as seven strings. A short reply or a failed call gives an empty
	 * array.
	 */
	@Override
	public String[] getServiceInfo(String url, long jobID) {
		RPCServiceClient sender = null;
        EndpointReference targetEPR = new EndpointReference(
                epr);
		try {
			sender = new RPCServiceClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (sender == null) {
            throw new NullPointerException();
        }
        Options options = sender.getOptions();
        options.setTo(targetEPR);
        options.setAction("urn:getServiceInfo");

        QName opName = new QName(namespace, "getServiceInfo");

        Object[] list = new Object[] { url, new Long(jobID) };

        OMElement response;
        try {
            String[] result = new String[7];
            response = sender.invokeBlocking(opName, list);
            Iterator itrt = response.getChildElements();
            result[0] = ((OMElement)itrt.next()).getText();
            result[1] = ((OMElement)itrt.next()).getText();
            result[2] = ((OMElement)itrt.next()).getText();
            result[3] = ((OMElement)itrt.next()).getText();
            result[4] = ((OMElement)itrt.next()).getText();
            result[5] = ((OMElement)itrt.next()).getText();
            result[6] = ((OMElement)itrt.next()).getText();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(sender);
        }
        return new String[]{};
	}

	/**
	 * Releases the transport of the client's last call and the resources the client holds, so
	 * that repeated calls do not pile up connections.
	 */
	private static void release(RPCServiceClient sender) {
		try {
			// The transport of the last exchange is cleaned up first, then the client as a whole.
			// An AxisFault from either step is printed and not passed on, so it cannot replace the
			// value the calling method is returning.
			sender.cleanupTransport();
			sender.cleanup();
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one getAllJobInfo request to the configured address and prints each returned string on
	 * its own line, so every four lines make up one job.
	 */
	public static void main(String[] args) {
		String[] result = new RepositoryImplClient().getAllJobInfo();
		// The length is read once into l, and the flat array is printed in order, walking through
		// each job's four fields before moving on to the next job.
		for(int i=0, l=result.length; i<l; i++)
			System.out.println(result[i]);
	}
}
