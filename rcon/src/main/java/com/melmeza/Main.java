/*
 * Asks once for server address, port, admin name and password, then sends one console command per
 * new socket connection. Each pass reads one String from the server and prints it if it is not
 * empty, then writes back the password, admin name and typed line joined by spaces. The loop ends
 * only when console input ends.
 */
package com.melmeza;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class Main  {
 
	
	private static Socket socket;
	private static ObjectOutputStream output;
	private static ObjectInputStream input;
	private static String playerInfo = "";
	
	private static String _command = "";
	private static String _tempCommand = "";
	private static String _ipAddress = "";
	private static String _password = "";
	public static String _adminUsername = "";
	
	private static int _port;
	
	
	
	public static void main(String[] args){
		
		System.out.println("=====================================================");
		System.out.println("RCON Tool Alpha Developed By Examplo 2013.");
		System.out.println("=====================================================");
		System.out.println("Enjoy.");
		System.out.println("=====================================================");

		LineNumberReader _in = new LineNumberReader( new InputStreamReader( System.in ));
		
		try
		{
			System.out.println("Ip Address: ");
			_ipAddress = _in.readLine();
			System.out.println("Port: ");
			// A non-numeric port throws NumberFormatException, which the IOException catch below
			// does not handle, so the program stops here.
			_port = Integer.parseInt(_in.readLine());
			System.out.println("Admin ingame username: ");
			_adminUsername = _in.readLine();
			System.out.println("Rcon Password: ");
			_password = _in.readLine();
		}
		catch(IOException ioException)
		{
			ioException.printStackTrace();
		}
		
		
		
		while(true)
		{
			try 
			{			
				// One connection per command: close the last one, read the server message, then send "password admin command"
				if(socket != null) socket.close();
				socket = new Socket(_ipAddress, _port);
				output = new ObjectOutputStream(socket.getOutputStream());
				// Flushing sends the stream header before the input stream is built, since the
				// peer's ObjectInputStream constructor waits for that header.
				output.flush();
				input = new ObjectInputStream(socket.getInputStream());
				// Only String objects pass this filter, so the cast below gets a String or the
				// read throws.
				input.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
				playerInfo = (String) input.readObject();
				if (!playerInfo.equalsIgnoreCase("")) {
					System.out.println("[MESSAGE]: " + playerInfo);
				}
				System.out.println("Command:");
				// For example, password pw, admin bob and input kick x give "pw bob kick x".
				_command = _password;
				_command += " ";
				_command += _adminUsername;
				_command += " ";
				_tempCommand = _in.readLine();
				// The input has ended.
				if(_tempCommand == null) break;
				_command += _tempCommand;
				output.writeObject(_command);
				_command = "";
				output.flush();
			}
			catch(Exception exception) 
			{
				// Any failure lands here, and the loop tries again with a new socket.
				System.out.println("Couldnt connect or some shit happened.");
			}
		}
	}
}
