#!/usr/bin/env python3
"""Stand-in for the app's own server, which can't be had: one small HTTPS program.

It serves every request that the app's NetworkRepository makes, and the update file. Each answer
is computed from data.json and from the request (credentials are checked, lists are paged by the
request, saved levels are kept while it runs). Answers are {"code": 0, "msg": "", "data": ...};
the domain lookup answers plain text.

It listens on the port of the app's setting `server` (src/main/resources/settings.properties) and
serves HTTPS with a certificate it makes itself in --dir (with openssl), beside a trust store for
Java (truststore.p12, password changeit, made with keytool).

    python3 stubs/backend/server.py [--dir target/backend] [--data stubs/backend/data.json]
"""
import argparse
import hashlib
import json
import mimetypes
import os
import socket
import ssl
import subprocess
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
PAGE_SIZE = 10


def setting(name):
    with open(os.path.join(ROOT, "src/main/resources/settings.properties"), encoding="utf-8") as f:
        for line in f:
            key, _, value = line.strip().partition("=")
            if key == name:
                return value
    raise KeyError(name)


def make_certificate(state_dir):
    cert, key = os.path.join(state_dir, "cert.pem"), os.path.join(state_dir, "key.pem")
    store = os.path.join(state_dir, "truststore.p12")
    if not os.path.exists(store):
        os.makedirs(state_dir, exist_ok=True)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key,
                        "-out", cert, "-days", "3650", "-subj", "/CN=localhost",
                        "-addext", "subjectAltName=DNS:localhost,IP:127.0.0.1"],
                       check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "backend", "-file", cert,
                        "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    return cert, key


def version_tuple(version):
    return tuple(int(part) for part in version.split(".") if part.isdigit())


class Store:
    """The data file, and what the requests change while the server runs."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.users = {u["user_id"]: u for u in self.data["users"]}
        self.levels = {}  # (team_id, supplier_id) -> level_id
        self.member_levels = {}  # (team_id, supplier_id, member_id) -> level_id
        self.lock = threading.Lock()

    def user_by(self, key, value):
        return next((u for u in self.data["users"] if value and u.get(key) == value), None)

    def children(self, user_id):
        return [u for u in self.data["users"] if u.get("parent") == user_id]


class Handler(BaseHTTPRequestHandler):
    store = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    # ---- plumbing ----

    def params(self):
        query = parse_qs(urlparse(self.path).query, keep_blank_values=True)
        if self.command == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            query.update(parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True))
        return {k: v[0] for k, v in query.items()}

    def send(self, status, body, content_type="application/json; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, data=None, code=0, msg=""):
        self.send(200, json.dumps({"code": code, "msg": msg, "data": data}, ensure_ascii=False))

    def fill(self, value):
        """Replaces {server} in the data's texts with this server's address."""
        text = json.dumps(value, ensure_ascii=False).replace("{server}", "https://" + self.headers["Host"])
        return json.loads(text)

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def route(self):
        path = urlparse(self.path).path
        p = self.params()
        if path.startswith("/files/"):
            return self.file(path[len("/files/"):])
        routes = {
            "/api/dns": self.dns, "/api/version": self.version, "/api/login": self.login,
            "/api/login/wechat": self.wechat_login, "/api/init": self.init_info, "/api/zone": self.zone,
            "/api/team/downstream": self.downstream, "/api/team/info": self.team_info,
            "/api/team/level": self.team_level, "/api/team/members": self.members,
            "/api/team/group": self.group, "/api/yzh": self.yzh, "/apiv2/app/check": self.pgy_check,
        }
        if path not in routes:
            return self.send(404, "not found", "text/plain")
        with self.store.lock:
            routes[path](p)

    def current_user(self, p):
        user = self.store.user_by("passport_id", p.get("passport_id"))
        if user is None:
            self.answer(code=401, msg="请先登录")
        return user

    # ---- start-up ----

    def dns(self, p):
        """host[:port][/path] with the host resolved, as plain text."""
        target = p.get("host", "")
        host, sep, rest = target.partition("/")
        name, colon, port = host.partition(":")
        try:
            address = socket.gethostbyname(name)
        except (socket.gaierror, UnicodeError):
            return self.send(404, "unknown host", "text/plain")
        self.send(200, address + colon + port + sep + rest, "text/plain; charset=utf-8")

    def version(self, p):
        d = self.store.data
        app = d["app"]
        asked = version_tuple(p.get("version", ""))
        if not asked:
            return self.answer(code=1, msg="版本号无效")
        info = {
            "exist_new": 1 if asked < version_tuple(app["version"]) else 0,
            "urls": d["urls"], "openapi_info": d["openapi_info"], "init_info": d["init_info"],
            "conf_info": d["conf_info"],
        }
        if info["exist_new"]:
            info["version_info"] = {
                "version": app["version"], "update_info": app["update_info"],
                "update_force": 1 if asked < version_tuple(app["force_below"]) else 0,
                "update_url": "{server}/files/" + app["update_file"],
            }
        self.answer(self.fill(info))

    def pgy_check(self, p):
        """The beta distribution service (Pgyer) that DEBUG and STAGE builds ask for updates."""
        app = self.store.data["app"]
        asked = version_tuple(p.get("buildVersion", "0"))
        data = {"buildHaveNewVersion": asked < version_tuple(app["version"]),
                "needForceUpdate": asked < version_tuple(app["force_below"]), "buildVersion": app["version"],
                "buildUpdateDescription": app["pgy_update_info"],
                "downloadURL": self.fill("{server}/files/" + app["update_file"])}
        self.send(200, json.dumps({"code": 0, "message": "", "data": data}, ensure_ascii=False))

    def zone(self, p):
        self.answer(self.store.data["zones"])

    def file(self, name):
        path = os.path.join(HERE, "files", os.path.basename(name))
        if not os.path.isfile(path):
            return self.send(404, "not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/vnd.android.package-archive")

    # ---- login ----

    def login_data(self, user):
        keys = ("user_id", "passport_id", "shop_id", "vshop_id", "nickname", "avatar", "mobile")
        data = {k: user.get(k, "") for k in keys}
        data["init_info"] = self.fill(self.store.data["init_infos"][user.get("init", "enterprise")])
        return data

    def login(self, p):
        user = self.store.user_by("mobile", p.get("mobile"))
        if user is None:
            return self.answer(code=1, msg="该手机号尚未注册")
        if user.get("password") != p.get("password"):
            return self.answer(code=1, msg="密码错误")
        if p.get("openid") and p.get("unionid"):  # a phone login binds the WeChat account it comes from
            user["openid"], user["unionid"] = p["openid"], p["unionid"]
        self.answer(self.login_data(user))

    def wechat_login(self, p):
        user = self.store.user_by("openid", p.get("openid"))
        if user is None or user.get("unionid") != p.get("unionid"):
            wechat = self.store.data["wechat"]
            return self.answer({"bind": 0, "scope": wechat["scope"], "client_id": wechat["client_id"],
                                "scope_data": p.get("unionid", "")})
        data = self.login_data(user)
        data["bind"] = 1
        self.answer(data)

    def init_info(self, p):
        user = self.current_user(p)
        if user:
            self.answer(self.fill(self.store.data["init_infos"][user.get("init", "enterprise")]))

    # ---- team ----

    def downstream(self, p):
        user = self.current_user(p)
        if user is None:
            return
        owner = p.get("ds_team_owner_id") or user["user_id"]
        direct = self.store.children(owner)
        second = [c for d in direct for c in self.store.children(d["user_id"])]
        if p.get("ds_team_level") == "1":
            rows = direct
        else:
            rows, todo = [], list(direct)
            while todo:
                member = todo.pop(0)
                rows.append(member)
                todo.extend(self.store.children(member["user_id"]))
        keyword = p.get("keyword") or ""
        rows = [r for r in rows if keyword in r["mobile"] or keyword in r["nickname"]]
        page = int(p.get("page") or 0)
        cut = rows[page * PAGE_SIZE:(page + 1) * PAGE_SIZE]
        own = not p.get("ds_team_owner_id")  # the counts are the user's own; a member's team reports none
        self.answer({
            "ds_1_count": len(direct) if own else 0, "ds_2_count": len(second) if own else 0,
            "has_next": 1 if len(rows) > (page + 1) * PAGE_SIZE else 0,
            "team_arr": [{"owner_id": r["user_id"], "mobile": r["mobile"], "nickname": r["nickname"],
                          "avatar": r.get("avatar", ""),
                          "ds_team_count": len(self.store.children(r["user_id"]))} for r in cut],
        })

    def team(self, p):
        return next((t for t in self.store.data["teams"] if t["team_id"] == p.get("team_id")), None)

    def team_info(self, p):
        team = self.team(p)
        if team is None:
            return self.answer(code=1, msg="团队不存在")
        suppliers = []
        for supplier in self.store.data["suppliers"]:
            if supplier["supplier_id"] in team["suppliers"]:
                level = self.store.levels.get((team["team_id"], supplier["supplier_id"]),
                                              supplier["levels"][0]["level_id"])
                suppliers.append(dict(supplier, level_id=level))
        self.answer({"team_id": team["team_id"], "coop_suppliers": suppliers})

    def team_level(self, p):
        team = self.team(p)
        if team is None:
            return self.answer(code=1, msg="团队不存在")
        members = [m for m in (p.get("member_ids") or "").split(",") if m]
        for setting in json.loads(p.get("settings") or "[]"):
            key = (team["team_id"], setting["supplier_id"])
            self.store.levels[key] = setting["level_id"]
            for member in members:
                self.store.member_levels[key + (member,)] = setting["level_id"]
        self.answer("ok")

    def members(self, p):
        team = self.team(p)
        if team is None:
            return self.answer(code=1, msg="团队不存在")
        offset, limit = int(p.get("offset") or 0), int(p.get("limit") or 20)
        page = team["members"][offset:offset + limit]
        self.answer({"member_count": len(team["members"]),
                     "tm_arr": [{"b_id": b_id, "nickname": name, "avatar": ""} for b_id, name in page]})

    def group(self, p):
        team = next((t for t in self.store.data["teams"] if t["group_id"] == p.get("group_id")), None)
        if team is None:
            return self.answer(code=1, msg="群组不存在")
        self.answer({"team_id": team["team_id"], "group_id": team["group_id"], "name": team["name"]})

    # ---- red packets ----

    def yzh(self, p):
        user = self.current_user(p)
        if user is None:
            return
        yzh = self.store.data["yzh"]
        timestamp = str(int(time.time()))
        sign = hashlib.sha256((yzh["partner"] + user["user_id"] + timestamp + yzh["secret"]).encode()).hexdigest()
        self.answer({"yzh_info": {"partner": yzh["partner"], "user_id": user["user_id"],
                                  "timestamp": timestamp, "sign": sign, "name": yzh["name"]}})


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--dir", default=os.path.join(ROOT, "target/backend"))
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    cert, key = make_certificate(args.dir)
    Handler.store = Store(args.data)
    port = int(setting("server").rpartition(":")[2])
    server = ThreadingHTTPServer((setting("server").rpartition(":")[0], port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("backend ready on port %d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
